// Stand-in for an ad service's adapter over a content listener.
package adclient;

import io.invertase.googlemobileads.i_2;

public class ContentCallbackAdapter {
    public i_2 q;

    public ContentCallbackAdapter(i_2 q) {
        this.q = q;
    }
}
