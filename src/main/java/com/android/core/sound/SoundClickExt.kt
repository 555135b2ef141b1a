package com.android.core.sound

import android.view.View
import java.util.WeakHashMap

/**
 * Adds sound on click for interactive elements and debounces rapid double-clicks.
 */
private const val DEBOUNCE_MS = 500L

private val lastClickTimes = WeakHashMap<View, Long>()

fun View.setOnClickWithSound(
    soundType: SoundManager.SoundType = SoundManager.SoundType.CLICK,
    listener: View.OnClickListener
) {
    // Turns off the platform click sound so only SoundManager plays one.
    isSoundEffectsEnabled = false
    setOnClickListener { v -> invokeSoundOnClick(soundType, listener, v) }
}

fun View.setOnClickWithSound(
    soundType: SoundManager.SoundType = SoundManager.SoundType.CLICK,
    listener: (View) -> Unit
) {
    isSoundEffectsEnabled = false
    setOnClickListener { v -> invokeUnsafeOnClick(soundType, listener, v) }
}

fun invokeSoundOnClick(
    type: SoundManager.SoundType,
    listener: View.OnClickListener,
    view: View
) {
    if (!shouldThrottle(view)) {
        SoundManager.play(type)
        listener.onClick(view)
    }
}

fun invokeUnsafeOnClick(
    type: SoundManager.SoundType,
    listener: (View) -> Unit,
    view: View
) {
    if (!shouldThrottle(view)) {
        SoundManager.play(type)
        listener.invoke(view)
    }
}

private fun shouldThrottle(view: View): Boolean {
    val now = System.currentTimeMillis()
    // A weak map keyed by view holds the last accepted click time; a view with no entry counts as
    // never clicked.
    val lastTime = lastClickTimes[view] ?: 0L
    // Clicks within 500 ms of the last accepted one are dropped without updating the time, so
    // rapid clicking still gets one through every 500 ms.
    if ((now - lastTime) < DEBOUNCE_MS) {
        return true
    }
    lastClickTimes[view] = now
    return false
}
