package app.steps

import android.os.Looper
import org.junit.After
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.config.ConfigManager
import app.reward2.RewardManager
import app.steps2.StepUtils
import app.tasks3.TaskManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.widget.CoinBubbleView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.TestServer
import stubserver.grant
import stubserver.waitFor
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /** The balance's live data posts to the main thread; a post a test's end drops would leave it stale for the next test. */
    @After fun deliverPosts() = shadowOf(Looper.getMainLooper()).idle()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theHomeTabShowsTodaysStepsTheGoalTheBalanceAndTheNotice() {
        val app = RuntimeEnvironment.getApplication()
        waitFor { ConfigManager.currentNotice != null } // fetched at start-up from the server stand-in
        StepUtils.insertStepRecord(app, System.currentTimeMillis(), 3000, 1_800_000) // what the screen loads first
        waitFor { UserManager.getAccessToken().isNotEmpty() } // the start-up login
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val balance = TaskManager.coinBalance.get()
        assertEquals("$balance", main.text(R.id.tv_coin_count)) // from the start
        app.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.STATUS_UPDATE").setPackage(app.packageName)
            .putExtra("extra_today_step", 3000).putExtra("extra_today_duration", 1_800_000L))
        waitFor { main.text(R.id.tv_current_steps) == "3000" }

        assertEquals("Goal 6000", main.text(R.id.tv_step_goal))
        assertEquals(listOf("2.25", "120", "30", "Today: 3000 steps"),
            listOf(R.id.tv_distance, R.id.tv_calorie, R.id.tv_time, R.id.tv_eco_subtitle).map { main.text(it) })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_notice_bar).visibility)
        assertEquals(ConfigManager.currentNotice, main.text(R.id.tv_notice))
        main.findViewById<View>(R.id.fl_redeem_progress).performClick()
        assertEquals(RedeemActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A coin grant of the server shows in the balance once the home tab is back (a minute
        // after the last look at the grants).
        TestServer.server.grant(UserManager.getUserId(), 250, 0.0, "bonus")
        RewardManager.lastSyncTime = 0L
        controller.pause().resume()
        waitFor { main.text(R.id.tv_coin_count) == "${balance + 250}" }
    }

    @Test
    fun aReadyCoinBubbleIsClaimedInTheRewardDialogAndDoubledByTheRewardedAd() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bubble = main.findViewById<CoinBubbleView>(R.id.iv_ad_bubble1)
        waitFor { bubble.isReady } // the four first coin timers start ready
        val before = TaskManager.coinBalance.get()

        bubble.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val reward = dialog.findViewById<TextView>(R.id.tv_coin_count_dialog).text.toString().toInt()
        dialog.findViewById<View>(R.id.ll_btn_claim).performClick()
        waitFor { TaskManager.coinBalance.get() != before && !bubble.isReady }
        assertEquals(before + 2 * reward, TaskManager.coinBalance.get())
        assertEquals(false, dialog.isShowing)

        bubble.performClick() // a claimed bubble is not ready until its timer fills again
        assertEquals(main.getString(R.string.toast_bubble_not_ready), ShadowToast.getTextOfLatestToast())
    }

    /** Earns past the first reward rule, opens the ready bubble [id]'s reward dialog; the balance before it and the dialog. */
    private fun openBubblePastTheFirstRewardRule(id: Int): Pair<Int, android.app.Dialog> {
        runBlocking { RewardManager.recordReward("CHECK_IN", 1000, "NORMAL", description = "check_in") }
        waitFor { TaskManager.totalEarned.get() >= 400 } // the rules from 400 coins earned put an ad before the claim
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bubble = main.findViewById<CoinBubbleView>(id)
        waitFor { bubble.isReady }
        val before = TaskManager.coinBalance.get()
        bubble.performClick()
        return before to ShadowDialog.getLatestDialog()
    }

    @Test
    fun pastTheFirstRewardRuleTheDoubleButtonShowsTheRewardedAdAndAddsTheAmountItShows() {
        val (before, dialog) = openBubblePastTheFirstRewardRule(R.id.iv_ad_bubble2)
        val shown = dialog.findViewById<TextView>(R.id.tv_double_coin_count).text.toString().toInt()
        dialog.findViewById<View>(R.id.ll_btn_double).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(before + shown, TaskManager.coinBalance.get())
    }

    @Test
    fun pastTheFirstRewardRuleTheAdResultButtonShowsTheInterstitialAndClaims() {
        val (before, dialog) = openBubblePastTheFirstRewardRule(R.id.iv_ad_bubble3)
        val adResult = dialog.findViewById<View>(R.id.ll_btn_ad_result)
        waitFor { adResult.visibility == View.VISIBLE } // the interstitial loaded
        adResult.performClick()
        waitFor { !dialog.isShowing && TaskManager.coinBalance.get() > before }
    }
}
