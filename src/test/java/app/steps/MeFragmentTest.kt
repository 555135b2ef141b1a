package app.steps

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.steps2.StepUtils
import app.tasks3.TaskManager
import com.android.core.LocaleHelper
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.feedback.FeedbackHistoryActivity
import com.hs.steps.activity.ProfileSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private lateinit var activity: FragmentActivity

    private fun meTab(): View {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun meTabShowsTheSavedProfileCopiesTheInviteCodeAndSwitchesLanguage() {
        app.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
            .putString("user_nickname", "Walker").putString("user_signature", "Every step counts").commit()
        val view = meTab()
        assertEquals("Walker", view.findViewById<TextView>(R.id.tv_me_name).text.toString())
        assertEquals("Every step counts", view.findViewById<TextView>(R.id.tv_me_subtitle).text.toString())
        // Without a family module the row is hidden; the community dot shows until it is visited.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_me_family).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_me_community_badge).visibility)

        view.findViewById<View>(R.id.btn_me_copy_code).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(StepUtils.getInstance().getInvitationCode(), clip.getItemAt(0).text.toString())

        view.findViewById<View>(R.id.ll_me_feedback).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackHistoryActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("smart_start", false))

        // The restored rows: the profile card opens the profile screen, the wallet shows the balance.
        view.findViewById<View>(R.id.ll_profile).performClick()
        assertEquals(ProfileSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        TaskManager.claimLive.value = 1234
        assertEquals("1234", view.findViewById<TextView>(R.id.tv_wallet_coins).text.toString())

        val before = LocaleHelper.getLanguage(app)
        view.findViewById<View>(R.id.ll_me_language).performClick()
        assertEquals(if (before == "en") "zh" else "en", LocaleHelper.getLanguage(app))
    }
}
