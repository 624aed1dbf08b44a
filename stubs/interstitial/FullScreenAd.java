// Stand-in for an ad service's full-screen ad.
package interstitial;

public abstract class FullScreenAd {
}
