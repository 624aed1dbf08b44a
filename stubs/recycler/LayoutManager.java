// Stand-in for a list library's layout manager.
package recycler;

import android.view.View;
import android.view.ViewGroup;

public class LayoutManager {
    public int width;
    private final ViewGroup list;

    public LayoutManager(ViewGroup list) {
        this.list = list;
        // Read once here, unlike RecyclerView's getWidth(), which gives the current width on each
        // call.
        this.width = list.getWidth();
    }

    public int getPaddingLeft() {
        return list.getPaddingLeft();
    }

    public int getPaddingRight() {
        return list.getPaddingRight();
    }

    public View getChildAt(int index) {
        return list.getChildAt(index);
    }
}
