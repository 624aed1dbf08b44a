// Stand-in for an ad service's interstitial ad.
package com.google.android.gms.internal.ads;

import adclient.AdClient;
import interstitial.FullScreenAd;

public class Ja extends FullScreenAd {
    public AdClient c;
}
