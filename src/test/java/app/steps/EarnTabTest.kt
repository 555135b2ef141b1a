package app.steps

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.steps2.StepUtils
import app.tasks3.TaskStatus
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import app.tasks3.TaskManager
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
    }

    @Test
    fun theDailyCheckInPaysOnceADay() {
        val main = controller.get()
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_coin_content)
        waitFor { list.findViewById<View>(R.id.btn_check_in)?.isEnabled == true }
        val before = TaskManager.tasksInFlight.get()

        list.findViewById<View>(R.id.btn_check_in).performClick()
        waitFor { TaskManager.tasksInFlight.get() > before }
        waitFor { !list.findViewById<View>(R.id.btn_check_in).isEnabled }
        assertFalse(list.findViewById<View>(R.id.btn_check_in).isEnabled)
        assertTrue(TaskManager.tasksInFlight.get() > before)
    }

    @Test
    fun aReachedWalkMilestoneIsClaimedInTheRewardDialogAndDoubledByTheRewardedAd() {
        val app = RuntimeEnvironment.getApplication()
        StepUtils.insertStepRecord(app, System.currentTimeMillis(), 5000, 600_000) // what the screen loads first; reaches every walk milestone
        val main = controller.get()
        app.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.STATUS_UPDATE").setPackage(app.packageName)
            .putExtra("extra_today_step", 5000).putExtra("extra_today_duration", 600_000L))
        waitFor { TaskManager.stepProgressLive.value?.any { it.status == TaskStatus.COMPLETED } == true }
        main.selectTab(2)
        val list = main.findViewById<RecyclerView>(R.id.rv_coin_content)
        val walk = main.getString(R.string.walk_reward)
        fun walkRow() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (it.findViewById<View>(R.id.tv_title) as? TextView)?.text == walk }
        waitFor { walkRow()?.findViewById<View>(R.id.btn_action)?.visibility == View.VISIBLE }
        val before = TaskManager.tasksInFlight.get()

        walkRow()!!.findViewById<View>(R.id.btn_action).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val reward = dialog.findViewById<TextView>(R.id.tv_coin_count_dialog).text.toString().toInt()
        dialog.findViewById<View>(R.id.ll_btn_claim).performClick()
        waitFor { !dialog.isShowing }
        assertEquals(before + 2 * reward, TaskManager.tasksInFlight.get())
    }
}
