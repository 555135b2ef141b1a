// Stand-in for the Unity Ads SCAR adapter's error codes (ad SDK code, not served here).
package com.unity3d.scar.adapter.common;

public enum AdErrorCode {
    AD_NOT_LOADED_ERROR
}
