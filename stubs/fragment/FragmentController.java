// Stand-in for the fragment library's fragment manager.
package fragment;

import com.google.android.gms.internal.ads.Nd;
import java.util.ArrayDeque;
import menu.MenuModel;

public class FragmentController {
    public final ArrayDeque<LaunchedIntentSender> pendingIntentSenders = new ArrayDeque<>();
    public final Nd store = new Nd();

    public void dispatchPrepareMenu(MenuModel menu) {
        // Unlike the library, this also reaches fragments without shown menus.
        for (HostedFragment fragment : store.fragments.values()) {
            fragment.onPrepareMenu(menu);
        }
    }
}
