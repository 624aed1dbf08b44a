// Stand-in for a menu library's item-hover callback.
package widget;

import menu.MenuEntry;
import menu.MenuModel;

public interface HoverCallback {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuEntry item);
}
