// Stand-in for the support library's toolbar.
package androidx.appcompat.widget;

import androidx.core.view.MenuHostHelper;
import support.MultiplexedHandler;

public class Toolbar {
    public ActionMenuView q;
    public MenuHostHelper M0;
    public MultiplexedHandler U0;
}
