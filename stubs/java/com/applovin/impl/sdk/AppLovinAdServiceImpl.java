// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinAdServiceImpl {
    public static void f(AppLovinAdServiceImpl self, AppLovinAd ad, AppLovinAdLoadListener listener) {}

    public static void b(AppLovinAdServiceImpl self, AppLovinError error, AppLovinAdLoadListener listener) {}
}
