// Stand-in for the host's base view group, a plain FrameLayout.
package widget;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseViewGroup extends FrameLayout {
    public BaseViewGroup(Context context) {
        super(context);
    }
}
