/*
 * Robolectric tests for the ad settings screen and the ad test screen. The first test reaches the
 * ad settings screen from the main screen's "me" tab and picks an engine from its popup menu. It
 * then checks which mediation AdManager chooses and that a long press on the title starts no test
 * screen. The engine choice is stored through AdManager, so the test sets it back to auto at the
 * end. The second test waits for the start-up preload, shows a test rewarded ad and checks the
 * toasts, the Adjust event and revenue records, and the stored revenue. It then waits for the next
 * ad to be cached.
 */
package com.hs.steps.activity

import android.view.View
import android.widget.TextView
import ads.loader.RewardAdManager
import app.tracking.AdjustConstants
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.android.ad.AdManager
import com.android.ad.MediationType
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class AdScreensTest {

    @Test
    fun meTabOpensTheAdSettingsWhoseEngineChoiceDecidesTheMediation() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are ready to be clicked.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        (main.findViewById<View>(R.id.iv_me).parent as View).performClick()
        main.findViewById<View>(R.id.ll_me_ad_settings).performClick()
        // Robolectric records the intent instead of starting the screen, so the intent main asked
        // for is taken from its shadow and built by hand.
        val settings = Robolectric.buildActivity(AdSettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The main screen is taken through pause, stop and destroy once its intent has been taken,
        // which ends its lifecycle before the settings checks.
        controller.pause().stop().destroy()

        val engine = settings.findViewById<TextView>(R.id.tv_ad_engine)
        assertEquals("Auto", engine.text.toString())
        settings.findViewById<View>(R.id.ll_ad_engine).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup has three entries. Index 2 is the third entry, which the next assertion
        // expects to show as "Ad Engine B".
        assertEquals(3, popup.menu.size())
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(2))
        assertEquals("Ad Engine B", engine.text.toString())
        // With engine B chosen and maxEnabled true, determineMediationType for the value 7L gives
        // MAX.
        assertEquals(MediationType.MAX, AdManager.determineMediationType(settings, 7L, maxEnabled = true))

        // Not a debug build: the title's long press opens no test screen.
        assertTrue(settings.findViewById<View>(R.id.tv_title).performLongClick())
        // generateSequence keeps reading nextStartedActivity until it returns null, which drains
        // every recorded start; none of them may name AdTestActivity.
        assertTrue(generateSequence { shadowOf(settings).nextStartedActivity }.none { it.component?.className == AdTestActivity::class.java.name })
        // The override goes back to ENGINE_AUTO, so a later test opening the settings sees "Auto"
        // again.
        AdManager.setEngineOverride(settings, AdManager.ENGINE_AUTO)
    }

    @Test
    fun adTestScreenShowsTheSdkStatusAndATestRewardedAd() {
        val screen = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()
        val status = screen.findViewById<TextView>(R.id.tv_sdk_status)
        waitFor { AdManager.isRewardAdAvailable() } // initialised and preloaded at start-up
        screen.findViewById<View>(R.id.btn_refresh_status).performClick()
        // The status text is passed as the failure message, so a failed check shows what the
        // screen reported.
        assertTrue(status.text.toString(), status.text.startsWith("AdMob: READY"))

        screen.findViewById<View>(R.id.btn_show_reward).performClick()
        // Closing the ad raises the toast later, so it is polled until the text matches.
        waitFor { ShadowToast.getTextOfLatestToast() == "Reward ad closed (rewarded=true)" }
        assertTrue(ShadowToast.showedToast("Reward ad: reward granted"))
        // Adjust, started with the app's token, has the shown ad and its revenue.
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config.environment)
        assertTrue(Adjust.events.any { it.eventToken == AdjustConstants.adShowEventToken })
        assertTrue(Adjust.adRevenues.isNotEmpty())
        // Each poll clicks refresh again so the status line is rebuilt. The regex needs exactly
        // one show and one reward in the reward line.
        waitFor { screen.findViewById<View>(R.id.btn_refresh_status).performClick(); status.text.contains(Regex("Reward: .* show=1 rwrd=1")) }
        // The shown ad's revenue waits for the next coin claim, which this screen doesn't make.
        assertEquals(0.01, AdManager.consumeLastAdRevenue(), 1e-9)
        waitFor { RewardAdManager.isCachedAdValid() } // the next ad is in; a load left running would hold up the next start's preload
    }
}
