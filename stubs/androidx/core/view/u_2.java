// Stand-in for the support library's window insets controller.
package androidx.core.view;

public class u_2 {
    public final int kind;
    public final Object target;
    public Object Y;

    public u_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
