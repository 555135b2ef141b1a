// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import com.applovin.impl.sdk.network.e_2;
import com.applovin.sdk.AppLovinPostbackListener;

public class n8_2 {
    public static void g(n8_2 self, e_2 request, AppLovinPostbackListener listener) {}
}
