// Stand-in for the fragment library's fragment; callers supply it.
package fragment;

import android.content.Intent;
import menu.MenuModel;

public interface HostedFragment {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPrepareMenu(MenuModel menu);
}
