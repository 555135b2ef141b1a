// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.e3_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxFullscreenAdImpl {
    public static class b_2 {
        public static void d(b_2 self, e3_2 state, MaxAd ad) {}

        public static void b(b_2 self, String adUnitId, MaxError error) {}
    }
}
