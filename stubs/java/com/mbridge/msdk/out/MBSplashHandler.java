// Stand-in for the Mintegral (mbridge) SDK's splash ad handler (not served here): called members only, no ad.
package com.mbridge.msdk.out;

public class MBSplashHandler {
    public void show(android.view.ViewGroup container, String bidToken) {}
}
