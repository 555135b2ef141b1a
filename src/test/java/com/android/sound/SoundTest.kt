/*
 * Checks setOnClickWithSound. Two immediate clicks run the handler once and play sfx_click through
 * SoundManagerImpl's private SoundPool. The pool is read by reflection so Robolectric's shadow can
 * list the sounds played. Muting through SoundManager.setEnabled silences the sound but still runs
 * the handler.
 */
package com.android.sound

import android.media.SoundPool
import android.view.View
import com.android.core.sound.SoundManager
import com.android.core.sound.setOnClickWithSound
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoundTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun clickWithSoundPlaysOncePerDebounceAndStaysSilentWhenMuted() {
        val pool = SoundManagerImpl::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(SoundManagerImpl) as SoundPool
        SoundManager.setEnabled(app, true)
        // Clears earlier plays so wasResourcePlayed reflects only the clicks below.
        shadowOf(pool).clearPlayed()
        var clicks = 0
        val button = View(app).apply { setOnClickWithSound { clicks++ } }
        button.performClick()
        // This click falls inside the debounce window, so clicks stays at 1.
        button.performClick()
        assertEquals(1, clicks)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sfx_click))

        SoundManager.setEnabled(app, false)
        shadowOf(pool).clearPlayed()
        View(app).apply { setOnClickWithSound { clicks++ } }.performClick()
        assertEquals(2, clicks)
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sfx_click))
        // Sound is switched back on so later tests do not start muted.
        SoundManager.setEnabled(app, true)
    }
}
