// Stand-in for the support library's web message listener; callers supply it.
package messaging;

import android.net.Uri;

public interface MessageListener {
    void onPostMessage(WebMessageData message, Uri sourceOrigin);
}
