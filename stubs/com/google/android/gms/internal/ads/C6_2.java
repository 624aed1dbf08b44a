// Stand-in for an ad service's app-open ad.
package com.google.android.gms.internal.ads;

import adclient.ContentCallbackAdapter;

public class C6_2 {
    public final ContentCallbackAdapter b = new ContentCallbackAdapter(null);
}
