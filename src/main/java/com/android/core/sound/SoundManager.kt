/*
 * Forwards sound calls to a single Provider held in a plain field. init first tries to fill that
 * field by loading a class by name and reading its static INSTANCE field, and it ignores any
 * failure. Until a provider is set, play, setEnabled and release do nothing, and isEnabled returns
 * false.
 */
package com.android.core.sound

import android.content.Context

/**
 * Sound entry point. Delegates to a registered [Provider] via the service locator pattern.
 *
 * Business modules can register their implementation:
 *   SoundManager.registerProvider(SoundManagerImpl)
 */
object SoundManager {

    private const val IMPL_CLASS = "com.android.sound.SoundManagerImpl"

    enum class SoundType {
        CLICK,
        COIN_REWARD,
        WATER_DRINK,
        WHEEL_SPIN,
        GIFT_SELECT,
        POPUP_TRIGGER,
        BUBBLE_NEW,
        SPLASH_LOADING
    }

    interface Provider {
        fun init(context: Context)
        fun setEnabled(context: Context, enabled: Boolean)
        fun isEnabled(): Boolean
        fun play(type: SoundType)
        fun release()
    }

    private var provider: Provider? = null

    /**
     * This replaces any earlier provider, and calling it before init skips the reflective lookup.
     */
    fun registerProvider(provider: Provider) {
        this.provider = provider
    }

    fun init(context: Context) {
        if (provider == null) {
            try {
                val klass = Class.forName(IMPL_CLASS)
                val field = klass.getDeclaredField("INSTANCE")
                val instance = field.get(null) as Provider
                registerProvider(instance)
            } catch (_: Throwable) { }
        }
        // This runs on every init call, including for a provider registered directly.
        provider?.init(context)
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        provider?.setEnabled(context, enabled)
    }

    fun isEnabled(): Boolean = provider?.isEnabled() ?: false

    fun play(type: SoundType) {
        provider?.play(type)
    }

    fun release() {
        provider?.release()
    }
}
