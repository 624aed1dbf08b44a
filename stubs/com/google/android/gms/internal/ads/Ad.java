// Stand-in for an ad service's remote verification options.
package com.google.android.gms.internal.ads;

public class Ad {
    public final String userId;
    public final String customData;

    public Ad(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }
}
