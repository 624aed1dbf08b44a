// Stand-in for the support library's action menu view.
package androidx.appcompat.widget;

import widget.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter z0;
}
