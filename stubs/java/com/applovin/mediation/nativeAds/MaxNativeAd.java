// Stand-in for AppLovin MAX's native ad (no native ads here): a type only.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
