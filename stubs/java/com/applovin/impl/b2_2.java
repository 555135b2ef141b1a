// Stand-in for an internal class of the AppLovin SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.applovin.impl;

public class b2_2 {
    public static void U(b2_2 self, com.applovin.impl.sdk.ad.b_2 ad, com.applovin.impl.sdk.l_2 sdk, android.app.Activity activity, android.view.View v) {}
}
