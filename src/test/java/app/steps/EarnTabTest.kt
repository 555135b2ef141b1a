package app.steps

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.reward2.RewardManager
import app.tasks3.TaskManager
import app.tasks3.TaskStatus
import app.water.WaterManager
import com.dallavik.automove.AutoMoveManager
import com.dallavik.store.StoreActivity
import com.hs.steps.MyApplication
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import purchase.PurchaseResult
import java.time.Duration
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class EarnTabTest {
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    /** The tab's observers of the app-wide live data go with its screen (the next test's would clash with them). */
    @After
    fun closeTheMainScreen() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle() // the balance's live data posts to the main thread
    }

    @Test
    fun theDailyCheckInPaysOnceADay() {
        val main = controller.get()
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_coin_content)
        waitFor { list.findViewById<View>(R.id.btn_check_in)?.isEnabled == true }
        val before = TaskManager.coinBalance.get()

        list.findViewById<View>(R.id.btn_check_in).performClick()
        waitFor { TaskManager.coinBalance.get() > before }
        waitFor { !list.findViewById<View>(R.id.btn_check_in).isEnabled }
        assertFalse(list.findViewById<View>(R.id.btn_check_in).isEnabled)
        assertTrue(TaskManager.coinBalance.get() > before)
        // The balance card follows the balance.
        waitFor { list.findViewById<TextView>(R.id.tv_coin_balance).text == "${TaskManager.coinBalance.get()}" }
    }

    /**
     * The app's live data are app-wide, and a post to one that an earlier test's end dropped would
     * leave it stuck for the run: such a post is delivered here.
     */
    private fun LiveData<*>.deliverDroppedPost() {
        fun field(name: String) = LiveData::class.java.getDeclaredField(name).apply { isAccessible = true }
        shadowOf(Looper.getMainLooper()).idle()
        if (field("mPendingData").get(this) !== field("NOT_SET").get(null)) (field("mPostValueRunnable").get(this) as Runnable).run()
    }

    @Test
    fun aReachedWaterMilestoneIsClaimedInTheRewardDialogAndDoubledByTheRewardedAd() {
        TaskManager.pendingLive.deliverDroppedPost() // the water milestones loaded at the start
        val main = controller.get()
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_coin_content)
        val water = main.getString(R.string.water_reward)
        fun waterRow() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (it.findViewById<View>(R.id.tv_title) as? TextView)?.text == water }
        waitFor { waterRow() != null }
        WaterManager.recordSteps(150) // a cup, as the water screens record it
        waitFor { TaskManager.pendingLive.value?.any { it.status == TaskStatus.COMPLETED } == true }
        val before = TaskManager.coinBalance.get()

        waterRow()!!.findViewById<View>(R.id.btn_action).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val reward = dialog.findViewById<TextView>(R.id.tv_coin_count_dialog).text.toString().toInt()
        dialog.findViewById<View>(R.id.ll_btn_claim).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(before + 2 * reward, TaskManager.coinBalance.get())
    }

    @Test
    fun theAutoMoveButtonOpensTheStoreAndTheBoostersStepsReachTheHomeTab() {
        // Lifecycle 2.4 keeps the factory of the run's first application for every later screen's
        // view model, which would read that application's auto-move steps: this screen gets its own.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val main = controller.get()
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_coin_content)
        waitFor { list.findViewById<View>(R.id.ll_auto_move_buy) != null }
        list.findViewById<View>(R.id.ll_auto_move_buy).performClick()
        assertEquals(StoreActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Bought there (the store test buys it), the user comes back and the app walks it.
        runBlocking { RewardManager.recordReward("CHECK_IN", AutoMoveManager.PURCHASE_COST, "NORMAL", description = "check_in") }
        assertEquals(PurchaseResult.SUCCESS, AutoMoveManager.purchase(main))
        controller.pause().resume()
        (main.application as MyApplication).restartAutoMoveTick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        main.selectTab(0)
        val steps = main.findViewById<TextView>(R.id.tv_auto_move_steps)
        waitFor { (steps.text.removePrefix("+").toString().toIntOrNull() ?: 0) >= 2 * AutoMoveManager.getStepsPerSecond(main) }
    }
}
