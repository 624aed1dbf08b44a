// Stand-in for the support library's window insets controller.
package androidx.core.view;

public class u_2 {
    public Object Y;

    public u_2(int kind, Object target) {
    }
}
