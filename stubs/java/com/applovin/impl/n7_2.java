// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl;

import com.applovin.impl.sdk.l_2;
import com.applovin.impl.sdk.ad.b_2;

public class n7_2 {
    public static void b(l_2 sdk, String value, b_2 ad) {}
}
