// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.adview;

import com.applovin.impl.p2_2;

public class AppLovinFullscreenActivity {
    public static void e(AppLovinFullscreenActivity activity, Long value) {}

    public static void f(AppLovinFullscreenActivity activity, p2_2 value) {}
}
