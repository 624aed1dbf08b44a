// Stand-in for a menu library's cascading popup.
package menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<ShownMenuInfo> shownMenus = new ArrayList<>();
}
