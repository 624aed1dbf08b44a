// Stand-in for the fragment library's record of a started intent sender.
package fragment;

public class LaunchedIntentSender {
    public final String who;
    public final int requestCode;

    public LaunchedIntentSender(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
