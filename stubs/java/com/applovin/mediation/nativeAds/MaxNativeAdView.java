// Stand-in for AppLovin MAX's native ad view: its internal click handler, a no-op (no native ads here).
package com.applovin.mediation.nativeAds;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, android.view.View v) {}
}
