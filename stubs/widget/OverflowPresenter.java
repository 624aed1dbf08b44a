// Stand-in for a menu library's overflow presenter; callers supply it.
package widget;

public interface OverflowPresenter {
    boolean isOverflowMenuShowing();
}
