// Stand-in for a menu library's posted menu task.
package shared;

import menu.MenuEntry;
import menu.MenuModel;
import menu.ShownMenuInfo;

public final class MultiplexedRunnable implements Runnable {
    private final Object next;
    private final Object item;
    private final Object menu;

    /** Kind 14, the only one used: the hover task of a cascading menu. */
    public MultiplexedRunnable(Object owner, Object next, Object item, Object menu, int kind, boolean flag) {
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            ((ShownMenuInfo) next).menu.close();
        }
        MenuEntry entry = (MenuEntry) item;
        if (entry.isEnabled() && entry.hasSubMenu()) {
            ((MenuModel) menu).performItemAction(entry);
        }
    }
}
