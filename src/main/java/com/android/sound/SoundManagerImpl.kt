/*
 * Plays short sound effects through one shared SoundPool and keeps an on/off switch saved in
 * SharedPreferences. init reads the saved switch (default on), builds a pool of up to four game
 * sonification streams, and loads each SoundType's raw resource into soundMap by sound ID. play
 * works only after init and while enabled. release frees the pool and clears the map, so init must
 * run again before sounds play.
 */
package com.android.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.android.core.sound.SoundManager
import com.android.core.sound.SoundManager.SoundType

object SoundManagerImpl : SoundManager.Provider {
    private const val PREF_NAME = "sound_prefs"
    private const val KEY_ENABLED = "sound_enabled"

    private var soundPool: SoundPool? = null
    private val soundMap = LinkedHashMap<SoundManager.SoundType, Int>()
    private var enabled = true
    private var isInitialized = false

    override fun init(context: Context) {
        // Later calls return early, so sounds load once until release resets the flag.
        if (isInitialized) return

        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        enabled = prefs.getBoolean(KEY_ENABLED, true)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        soundPool = SoundPool.Builder()
            .setMaxStreams(4)
            .setAudioAttributes(audioAttributes)
            .build()

        soundPool?.apply {
            soundMap[SoundType.CLICK] = load(context, R.raw.sfx_click, 1)
            soundMap[SoundType.COIN_REWARD] = load(context, R.raw.sfx_coin, 1)
            soundMap[SoundType.WATER_DRINK] = load(context, R.raw.sfx_water, 1)
            soundMap[SoundType.WHEEL_SPIN] = load(context, R.raw.sfx_spin, 1)
            soundMap[SoundType.GIFT_SELECT] = load(context, R.raw.sfx_gift, 1)
            soundMap[SoundType.POPUP_TRIGGER] = load(context, R.raw.sfx_popup, 1)
            soundMap[SoundType.BUBBLE_NEW] = load(context, R.raw.sfx_bubble, 1)
            soundMap[SoundType.SPLASH_LOADING] = load(context, R.raw.sfx_loading, 1)
        }

        isInitialized = true
    }

    override fun isEnabled(): Boolean = enabled

    override fun setEnabled(context: Context, enabled: Boolean) {
        // Memory updates at once, and apply writes the preference asynchronously.
        this.enabled = enabled
        val editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KEY_ENABLED, enabled)
        editor.apply()
    }

    override fun play(type: SoundManager.SoundType) {
        if (!enabled || !isInitialized) return

        // A type with no loaded ID is skipped silently.
        val soundId = soundMap[type] ?: return
        // Left and right volume 1, priority 0, no loop, normal rate.
        soundPool?.play(soundId, 1f, 1f, 0, 0, 1f)
    }

    override fun release() {
        soundPool?.release()
        soundPool = null
        soundMap.clear()
        isInitialized = false
    }
}
