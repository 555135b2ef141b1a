// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.services.ads.gmascar.managers;

import com.unity3d.services.ads.gmascar.models.BiddingSignals;

public class BiddingBaseManager {
    public static void a(BiddingBaseManager self, BiddingSignals signals) {}

    public static void b(BiddingBaseManager self, String value) {}
}
