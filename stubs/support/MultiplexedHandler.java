// Stand-in for the support library's handler of ports and menu callbacks.
package support;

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
}
