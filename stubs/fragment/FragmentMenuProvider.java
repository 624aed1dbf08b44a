// Stand-in for the fragment library's menu provider.
package fragment;

public class FragmentMenuProvider {
    public final FragmentController fragmentManager;

    public FragmentMenuProvider(FragmentController fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
