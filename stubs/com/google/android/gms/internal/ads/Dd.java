// Stand-in for an ad service's rewarded interstitial ad.
package com.google.android.gms.internal.ads;

import adclient.ContentCallbackAdapter;

public class Dd {
    public pd a;
    public final ContentCallbackAdapter c = new ContentCallbackAdapter(null);
}
