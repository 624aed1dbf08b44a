// Stand-in for the support library's WebView features.
package features;

import java.util.HashSet;
import java.util.Set;

public enum WebFeatures {
    MESSAGE_PAYLOAD;

    /** The feature names the WebView provider declares; none by default. */
    public static final Set<String> PROVIDER_FEATURES = new HashSet<>();

    public boolean isSupported() {
        return PROVIDER_FEATURES.contains(name());
    }
}
