// Stand-in for the support library's menu host helper.
package androidx.core.view;

import fragment.FragmentMenuProvider;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
    public final CopyOnWriteArrayList<FragmentMenuProvider> Y = new CopyOnWriteArrayList<>();
}
