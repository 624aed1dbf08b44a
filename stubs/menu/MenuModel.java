// Stand-in for a menu library's menu; callers supply it.
package menu;

public interface MenuModel {
    void close();

    void performItemAction(MenuEntry item);
}
