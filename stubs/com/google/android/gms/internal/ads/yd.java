// Stand-in for an ad service's rewarded ad.
package com.google.android.gms.internal.ads;

import adclient.ContentCallbackAdapter;

public class yd {
    public pd a;
    public final ContentCallbackAdapter c = new ContentCallbackAdapter(null);
}
