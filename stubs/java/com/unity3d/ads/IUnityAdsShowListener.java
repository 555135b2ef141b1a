// Stand-in for a class of the Unity Ads SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.unity3d.ads;

public interface IUnityAdsShowListener {
}
