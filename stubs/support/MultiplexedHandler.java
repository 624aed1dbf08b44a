// Stand-in for the support library's handler of ports and menu callbacks.
package support;

import android.view.MenuItem;

import menu.MenuCallback;
import menu.MenuModel;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public class MultiplexedHandler {
    public WebMessagePortBoundaryInterface portBoundary;
    /** The MenuCallback this handler stands for, if any. */
    public Object target;

    public void onMenuModeChange(MenuModel menu) {
        if (target != null) {
            ((MenuCallback) target).onMenuModeChange(menu);
        }
    }

    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return target != null && ((MenuCallback) target).onMenuItemSelected(menu, item);
    }
}
