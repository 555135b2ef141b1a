// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsLoadListener;

public class UnityAdsImplementation {
    public static void c(IUnityAdsLoadListener listener, String placementId) {}
}
