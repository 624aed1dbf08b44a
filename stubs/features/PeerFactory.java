// Stand-in for the support library's factory of boundary peers.
package features;

import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public class PeerFactory implements Callable<Object> {
    private final Object boundary;

    /** Kind 0, the only one used: a reply proxy over the boundary. */
    public PeerFactory(int kind, Object boundary) {
        this.boundary = boundary;
    }

    @Override
    public Object call() {
        return new ReplyProxy((JsReplyProxyBoundaryInterface) boundary);
    }
}
