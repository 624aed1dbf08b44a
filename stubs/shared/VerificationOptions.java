// Stand-in for an ad service's server-side verification options.
package shared;

public class VerificationOptions {
    public final String userId;
    public final String customData;

    public VerificationOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }
}
