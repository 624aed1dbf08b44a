// Stand-in for a camera library's session state.
package session;

public class SessionState {
    public final Object lock = new Object();
    public boolean inProgress;
}
