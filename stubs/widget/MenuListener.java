// Stand-in for a menu library's listener marker interface.
package widget;

public interface MenuListener {
}
