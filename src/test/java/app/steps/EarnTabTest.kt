package app.steps

import android.view.View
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
}
