/*
 * Robolectric tests of the main screen: the tab bar, the drawer and its rows, the sound switch,
 * the copy actions, and the floating promo banner. Each screen built through main() is recorded in
 * started, and destroy() tears them all down after each test. main() first waits for the start-up
 * login token. open() clicks a view, takes the intent it recorded, and builds whatever activity
 * that intent names. The promo test seeds the promo cache, checks the cached banner before the
 * screen goes past create, then follows the server's promos in rotation.
 */
package com.hs.steps.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import com.android.core.sound.SoundManager
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.feedback.QAActivity
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.OperationPositionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.waitFor
import user.session.UserManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The test application, used for the clipboard service and the promo cache preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Every controller main() or the promo test created, kept so destroy() can end each one after
     * the test.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /** The main screen, once the start-up login is done (the drawer header fetches the account with it). */
    private fun main(): MainActivity {
        // Blocks until a non-empty access token exists, polling through stubserver's waitFor.
        waitFor { UserManager.getAccessToken().isNotEmpty() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }.get()
    }

    /** The tabs observe the app's long-lived LiveData; a later test's tabs may observe it only once these are gone. */
    @After
    fun destroy() = started.forEach { it.pause().stop().destroy() }

    /**
     * single() throws unless exactly one visible fragment has a "tab_" tag. The `!!` also expects
     * every fragment to carry a tag.
     */
    private fun shownTab(main: MainActivity) = main.supportFragmentManager.fragments.single { !it.isHidden && it.tag!!.startsWith("tab_") }.tag

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; any other kind
     * of leaf view gives false.
     */
    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** Clicks [id] and starts the screen it asked for; returns that screen. */
    private fun open(main: MainActivity, id: Int): Activity {
        main.findViewById<View>(id).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The class is loaded from the intent's component name, so the helper works for any screen
        // without naming its type.
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    @Test
    fun tabBarAndDrawerRowsOpenTheirScreens() {
        val main = main()
        val tabs = listOf(R.id.iv_second, R.id.iv_third, R.id.iv_health, R.id.iv_me, R.id.iv_main)
        // The tabs are clicked in the order second, third, health, me, main, which must show tab_1
        // to tab_4 and then (4 + 1) % 5 = 0, tab_0.
        tabs.forEachIndexed { i, id ->
            (main.findViewById<View>(id).parent as View).performClick()
            assertEquals("tab_${(i + 1) % 5}", shownTab(main))
        }
        // The drawer's header shows the account's name from the server.
        waitFor { main.findViewById<TextView>(R.id.tv_name).text.toString() == "User ${UserManager.getUserId()}" }
        // The home tab's menu button opens the drawer.
        main.findViewById<View>(R.id.iv_menu).performClick()
        // No frames are drawn here, so the drawer's slide is stepped as a frame would.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); main.drawerLayout.computeScroll() }
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START))

        assertTrue(open(main, R.id.ll_drawer_setting) is SettingsActivity)
        assertTrue(open(main, R.id.ll_drawer_help) is QAActivity)
        assertTrue(open(main, R.id.ll_drawer_about) is AboutActivity)
        assertTrue(open(main, R.id.iv_avatar) is ProfileSettingsActivity)
        val feedback = open(main, R.id.ll_drawer_feedback)
        // Feedback must open FeedbackHistoryActivity with its "smart_start" extra set to true. The
        // extra's default of false would fail the check.
        assertTrue(feedback is FeedbackHistoryActivity && feedback.intent.getBooleanExtra("smart_start", false))
        val privacy = open(main, R.id.tv_privacy)
        assertTrue(shows(privacy.window.decorView, "Privacy Policy"))
        val terms = open(main, R.id.tv_tos)
        assertTrue(shows(terms.window.decorView, "Terms of Service"))

        main.findViewById<View>(R.id.ll_drawer_rate_us).performClick()
        // The rate-us row opens a dialog rather than a screen, so the latest dialog's view tree is
        // searched for the subtitle string.
        assertTrue(shows(ShadowDialog.getLatestDialog().window!!.decorView, main.getString(R.string.rate_us_subtitle)))
        main.findViewById<View>(R.id.ll_drawer_beneficiary).performClick()
        assertTrue(shows(ShadowDialog.getLatestDialog().window!!.decorView, "Add beneficiary"))
    }

    @Test
    fun drawerSwitchesSoundAndCopiesCodeAndEmail() {
        val main = main()
        val sound = main.findViewById<SwitchCompat>(R.id.switch_sound)
        // The switch is toggled twice, so SoundManager ends in the state the test found.
        val before = SoundManager.isEnabled()
        assertEquals(before, sound.isChecked)
        sound.performClick()
        assertEquals(!before, SoundManager.isEnabled())
        sound.performClick()
        assertEquals(before, SoundManager.isEnabled())

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val code = main.findViewById<TextView>(R.id.tv_invitation_code)
        assertTrue(code.text.isNotBlank())
        code.performClick()
        // Clicking the code puts its shown text into the clipboard's first item.
        assertEquals(code.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Invitation code copied", ShadowToast.getTextOfLatestToast())
        main.findViewById<View>(R.id.tv_contact_email).performClick()
        assertEquals(main.getString(R.string.main_contact_email), clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("E-mail copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cachedPromoShowsAtOnceAndTheServersPromoReplacesItOnceItsImageLoaded() {
        val cache = app.getSharedPreferences("float_promo_cache", Context.MODE_PRIVATE)
        // cache_time is now, so the cached entry is fresh. The single item has action value
        // "tab_earn" and title "Earn".
        cache.edit().putLong("cache_time", System.currentTimeMillis())
            .putString("items_json", """[{"positionId":1,"actionType":4,"actionValue":"tab_earn","img":"promo.png","title":"Earn"}]""")
            .commit()
        // The cached promo is up as the screen is created, before the server has answered.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().also { started += it }
        val main = controller.get()
        val banner = main.findViewById<View>(R.id.fl_float_banner)
        val image = main.findViewById<View>(R.id.iv_float_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner's image view carries the shown item as its tag.
        assertEquals("tab_earn", (image.tag as OperationPositionItem).actionValue)
        // The tap goes through tap(), which sends raw down and up touch events rather than
        // performClick.
        tap(banner)
        // A "tab_earn" promo switches to tab_2.
        assertEquals("tab_2", shownTab(main))
        // The remaining lifecycle steps run only now, after the cached banner has been checked.
        controller.start().postCreate(null).resume().visible()

        // The server's promos (in-app pages) replace the cached one once their images have loaded; the
        // banner shows each in turn, five seconds apart, and a tap opens its screen.
        val pages = listOf(InviteFriendsActivity::class.java, RankingActivity::class.java, RulesActivity::class.java,
            VipActivity::class.java, ThemeSettingsActivity::class.java, PaymentSettingsActivity::class.java,
            NotificationSettingsActivity::class.java)
        for (page in pages) {
            // Waits until the rotation reaches each page in list order. Each server item's action
            // value is a screen's class name.
            waitFor { (image.tag as OperationPositionItem).actionValue == page.name }
            tap(banner)
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(page.name, intent.component!!.className)
            // Each started page is built and set up, so the screen the intent names is actually
            // created.
            Robolectric.buildActivity(page, intent).setup()
        }
        // The cache now holds the server's items, including the last page in the list.
        assertTrue(cache.getString("items_json", "")!!.contains(pages.last().name))

        main.findViewById<View>(R.id.iv_float_close).performClick()
        // Closing hides the banner with GONE, not INVISIBLE.
        assertEquals(View.GONE, banner.visibility)
    }

    private fun tap(view: View) {
        // Both events share the down time t, and the up event is timed 50 ms later at the same
        // point (5, 5).
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}
