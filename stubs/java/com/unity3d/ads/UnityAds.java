// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.ads;

public class UnityAds {
    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INTERNAL_ERROR, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public static void a(IUnityAdsShowListener listener, String placementId, Throwable error) {}

    public static void c(IUnityAdsLoadListener listener, String placementId, Throwable error) {}
}
