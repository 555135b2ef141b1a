/*
 * Wraps API 33 platform calls in plain functions marked RequiresApi, so callers must check the SDK
 * level first. The back-callback helpers take Any and cast it. They register at default priority
 * and unregister a given callback object. findDynamicRangeProfile maps the camera's recommended
 * 10-bit profile to a registry entry. It yields null when the camera reports none or the registry
 * has no match.
 */
package app.compat

import android.app.Activity
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.os.Parcelable
import android.view.accessibility.AccessibilityNodeInfo
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import profile.AdMobInterstitialManager
import registry.ProfileRegistry

/** T+ onBackInvokedDispatcher accessor */
@androidx.annotation.RequiresApi(33)
fun Activity.obtainBackDispatcher(): OnBackInvokedDispatcher =
    onBackInvokedDispatcher

/** TIRAMISU Bundle.getParcelable with class param */
@androidx.annotation.RequiresApi(33)
fun Bundle.readParcelable(key: String): Any? =
    getParcelable(key, Parcelable::class.java)

/**
 * TIRAMISU-only: read the recommended 10-bit DynamicRangeProfile from static camera
 * characteristics.
 */
@androidx.annotation.RequiresApi(33)
fun CameraCharacteristics.findDynamicRangeProfile(): AdMobInterstitialManager? =
    get(CameraCharacteristics.REQUEST_RECOMMENDED_TEN_BIT_DYNAMIC_RANGE_PROFILE)
        ?.let { ProfileRegistry.profiles[it] }

/** T+ AccessibilityNodeInfo.getUniqueId getter */
@androidx.annotation.RequiresApi(33)
fun AccessibilityNodeInfo.getUniqueId(): String? = uniqueId

/** T+ AccessibilityNodeInfo.isTextSelectable getter */
@androidx.annotation.RequiresApi(33)
fun AccessibilityNodeInfo.isTextSelectable(): Boolean = isTextSelectable

/** T+ registerOnBackInvokedCallback at PRIORITY_DEFAULT=0. */
@androidx.annotation.RequiresApi(33)
fun registerBackCallback(dispatcher: Any, callback: Any) {
    // An argument of any other type fails the cast with ClassCastException before anything is
    // registered.
    val dispatcherCompat = dispatcher as OnBackInvokedDispatcher
    val callbackTyped = callback as OnBackInvokedCallback
    dispatcherCompat.registerOnBackInvokedCallback(
        OnBackInvokedDispatcher.PRIORITY_DEFAULT,
        callbackTyped
    )
}

/** T+ unregisterOnBackInvokedCallback */
@androidx.annotation.RequiresApi(33)
fun unregisterBackCallback(dispatcher: Any, callback: Any) {
    val dispatcherCompat = dispatcher as OnBackInvokedDispatcher
    val callbackTyped = callback as OnBackInvokedCallback
    // Pass the same callback instance given to registerBackCallback; a different object leaves the
    // original registered.
    dispatcherCompat.unregisterOnBackInvokedCallback(callbackTyped)
}
