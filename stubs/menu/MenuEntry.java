// Stand-in for a menu library's menu item; callers supply it.
package menu;

public interface MenuEntry {
    boolean isEnabled();

    boolean hasSubMenu();
}
