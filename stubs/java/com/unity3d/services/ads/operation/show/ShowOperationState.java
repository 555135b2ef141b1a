// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.services.ads.operation.show;

import com.unity3d.ads.UnityAds;

public class ShowOperationState {
    public static void b(ShowOperationState self, String value) {}

    public static void d(ShowOperationState self, UnityAds.UnityAdsShowCompletionState state) {}
}
