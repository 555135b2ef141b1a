/*
 * Tests the Me tab under Robolectric: its profile, its dots, the invite-code copy, the language
 * switch of the whole main screen, and the screen or dialog each row opens. Two tests host a bare
 * MeFragment in a plain FragmentActivity through meTab and read started intents from that
 * activity's shadow. The language test drives the full MainActivity instead.
 */
package app.steps

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.steps2.StepUtils
import app.tasks3.TaskManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.feedback.FeedbackHistoryActivity
import com.hs.steps.activity.ProfileSettingsActivity
import app.reward3.OfficialMediaDialog
import com.android.wallet.WalletActivity
import com.dallavik.family.FamilyActivity
import com.dallavik.feedback.QAActivity
import com.dallavik.login.BindEmailActivity
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity
import com.hs.steps.activity.AdSettingsActivity
import com.hs.steps.activity.CommunitySquareActivity
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.MessageActivity
import com.hs.steps.activity.MoreSettingsActivity
import com.hs.steps.activity.RedeemActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    private lateinit var activity: FragmentActivity

    private fun meTab(): View {
        // Sets [activity] as a side effect, so every test that reads the started intents must call
        // meTab first.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MeFragment()
        // commitNow attaches the fragment at once, so requireView below has a view to return.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment.requireView()
    }

    @Test
    fun meTabShowsTheSavedProfileAndCopiesTheInviteCode() {
        app.getSharedPreferences("user_profile", Context.MODE_PRIVATE).edit()
            .putString("user_nickname", "Walker").putString("user_signature", "Every step counts").commit()
        val view = meTab()
        assertEquals("Walker", view.findViewById<TextView>(R.id.tv_me_name).text.toString())
        assertEquals("Every step counts", view.findViewById<TextView>(R.id.tv_me_subtitle).text.toString())
        // The family and community dots show until they are visited.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_me_family_badge).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.view_me_community_badge).visibility)

        view.findViewById<View>(R.id.btn_me_copy_code).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(StepUtils.getInstance().getInvitationCode(), clip.getItemAt(0).text.toString())

        view.findViewById<View>(R.id.ll_me_feedback).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FeedbackHistoryActivity::class.java.name, started.component!!.className)
        // The feedback screen must be started with smart_start set to true. A missing extra reads
        // as false and fails the check.
        assertTrue(started.getBooleanExtra("smart_start", false))

        // The restored rows: the profile card opens the profile screen, the wallet shows the balance.
        view.findViewById<View>(R.id.ll_profile).performClick()
        assertEquals(ProfileSettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // setValue delivers to the tab's active observer at once, so the wallet text is already
        // updated when the next line reads it.
        TaskManager.claimLive.value = 1234
        assertEquals("1234", view.findViewById<TextView>(R.id.tv_wallet_coins).text.toString())
    }

    @Test
    fun theLanguageRowSwitchesTheMainScreenToChineseAndBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Looks the view up again on every call rather than holding it, since the screen is
        // recreated between reads.
        fun text(id: Int) = main.get().findViewById<TextView>(id).text.toString()
        fun tapLanguage() {
            // The recreated screen opens on the home tab again.
            (main.get().findViewById<View>(R.id.iv_me).parent as View).performClick()
            main.get().findViewById<View>(R.id.ll_me_language).performClick()
            // Idling the main looper runs the posted work of the language change before the texts
            // are read.
            shadowOf(Looper.getMainLooper()).idle()
        }
        tapLanguage()
        // Expects the first tap to switch from English to Chinese, so the test assumes the run
        // starts in English; the second tap switches back.
        assertEquals(listOf("中文", "我的", "通用"), listOf(text(R.id.tv_me_language), text(R.id.tv_me), text(R.id.tv_category_general)))
        main.get().findViewById<View>(R.id.ll_me_share).performClick()
        assertEquals("分享到 WhatsApp", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btn_share_whatsapp).text.toString())
        tapLanguage()
        assertEquals(listOf("English", "Me"), listOf(text(R.id.tv_me_language), text(R.id.tv_me)))
        // Ends the main screen's lifecycle before the test returns, so the screen does not stay
        // alive into later tests.
        main.pause().stop().destroy()
    }

    @Test
    fun everyRowOpensItsScreen() {
        // An unread message shows the messages dot.
        loginVisitor("me-tab-" + System.nanoTime())
        // Adds an unread message straight into the stub server's inbox. It goes to the visitor
        // that loginVisitor has just logged in under a fresh name, so the dot depends on this
        // message alone.
        TestServer.server.userOf(UserManager.getUserId().toString())!!.inbox += mutableMapOf("messageId" to "me-tab", "title" to "Hi",
            "content" to "", "senderName" to "Team", "createdAt" to 1L, "isRead" to false, "msgType" to "SYSTEM")
        val view = meTab()
        // Waits for the dot instead of reading it at once, because it is expected to turn visible
        // only after the view is created.
        waitFor { view.findViewById<View>(R.id.view_me_msg_badge).visibility == View.VISIBLE }
        val rows = mapOf(
            R.id.ll_me_email to BindEmailActivity::class, R.id.ll_wallet_title to WalletActivity::class,
            R.id.btn_wallet_redeem to RedeemActivity::class, R.id.ll_wallet_store to StoreActivity::class,
            R.id.ll_me_messages to MessageActivity::class, R.id.ll_me_more_settings to MoreSettingsActivity::class,
            R.id.ll_me_my_orders to MyOrdersActivity::class, R.id.ll_me_ad_settings to AdSettingsActivity::class,
            R.id.ll_me_invite to InviteFriendsActivity::class, R.id.ll_me_community to CommunitySquareActivity::class,
            R.id.ll_me_help to QAActivity::class, R.id.ll_me_family to FamilyActivity::class,
        )
        // Each click is checked against the next started intent. A row that starts nothing leaves
        // no intent and fails on the null component; a row that starts two screens shifts the
        // queue for the rows after it.
        for ((row, screen) in rows) {
            view.findViewById<View>(row).performClick()
            assertEquals(screen.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // Visiting clears the dots; share and the official community are dialogs.
        assertEquals(View.GONE, view.findViewById<View>(R.id.view_me_community_badge).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.view_me_family_badge).visibility)
        view.findViewById<View>(R.id.ll_me_share).performClick()
        // getLatestDialog returns the most recently shown dialog, so each check sees the dialog
        // its own click opened.
        assertTrue(ShadowDialog.getLatestDialog() is ShareFriendDialog)
        view.findViewById<View>(R.id.ll_me_official_community).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is OfficialMediaDialog)
    }
}
