package com.hs.steps

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (README): the app in Robolectric with the server stand-in running
 * (TestMyApplication starts it). Opens the launcher activity, agrees to the terms shown on first
 * launch, lets the main screen come up and prints the texts it shows with their view ids. Not a
 * test by surefire's naming, so only `mvn -q -o test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        splash.findViewById<View>(R.id.btn_enter).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        println("Main screen of ${main.getString(R.string.app_name)}:")
        print(main.window.decorView)
    }

    private fun print(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id == View.NO_ID) "-" else view.resources.getResourceEntryName(view.id)
            println("  $id: ${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
