// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.services.ads.operation.load;

import com.unity3d.ads.UnityAds;

public class LoadOperationState {
    public static void b(LoadOperationState self, UnityAds.UnityAdsLoadError error, String message) {}
}
