// Stand-in for the Vungle mediation adapter of Google Mobile Ads (not served here): its log tag only.
package com.google.ads.mediation.vungle;

public class VungleMediationAdapter {
    public static final String TAG = "VungleMediationAdapter";
}
