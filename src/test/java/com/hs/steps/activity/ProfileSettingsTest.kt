/*
 * One test of the profile settings screen against the stub server. It logs in a fresh visitor and
 * looks up that user's server record. It then edits the nickname and avatar, which must reach the
 * server. Signature, height, weight and birth date are edited through their dialogs and checked on
 * screen. The daily goal row must start the goal settings screen. The helpers click a row, find a
 * view in the latest dialog, and read a row's text.
 */
package com.hs.steps.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest {
    private fun row(screen: ProfileSettingsActivity, id: Int) = screen.findViewById<View>(id).performClick()
    /**
     * Always searches the most recent dialog, so it must be called after the row that opens that
     * dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)
    private fun text(screen: ProfileSettingsActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun nicknameAndAvatarGoToTheServerAndBodyMetricsAreSaved() {
        // System.nanoTime makes the visitor name new on each run, so the server record starts
        // unchanged.
        loginVisitor("profile-" + System.nanoTime())
        // The server's own record for the logged-in user. `!!` fails the test if the server has
        // none.
        val user = TestServer.server.userOf(UserManager.getUserId().toString())!!
        val screen = Robolectric.buildActivity(ProfileSettingsActivity::class.java).setup().get()

        // A blank name is refused and the dialog stays open; a real one is saved.
        row(screen, R.id.ll_nickname)
        val name = dialogView(R.id.et_nickname) as EditText
        name.setText("  ")
        dialogView(R.id.tv_done).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The surrounding spaces are dropped, so the server and screen must both show "Trail
        // Walker".
        name.setText(" Trail Walker ")
        dialogView(R.id.tv_done).performClick()
        waitFor { user.name == "Trail Walker" && text(screen, R.id.tv_nickname) == "Trail Walker" } // shown once the server answered
        assertEquals("Trail Walker", text(screen, R.id.tv_nickname))

        // The signature dialog opens on the signature shown; done without a change saves nothing.
        row(screen, R.id.ll_signature)
        assertEquals(text(screen, R.id.tv_signature), (dialogView(R.id.et_signature) as EditText).text.toString())
        dialogView(R.id.tv_done).performClick()
        // The default preferences mode is 0. No "user_signature" key means done without a change
        // wrote nothing.
        assertTrue(!screen.getSharedPreferences("user_profile", 0).contains("user_signature"))

        row(screen, R.id.ll_avatar)
        val avatars = dialogView(R.id.rv_avatars) as RecyclerView
        // The dialog list is measured and laid out by hand, so it creates a view holder for
        // position 2.
        avatars.measure(0, 0); avatars.layout(0, 0, 1000, 1000)
        avatars.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialogView(R.id.tv_done).performClick()
        // Picking position 2 must store "2" on the server and give MainActivity.avatarIds[2]
        // locally.
        waitFor { user.avatar == "2" && UserManager.getAvatarResId(screen) == MainActivity.avatarIds[2] } // saved locally after the server answers
        assertEquals(MainActivity.avatarIds[2], UserManager.getAvatarResId(screen))

        row(screen, R.id.ll_height)
        (dialogView(R.id.np_height) as NumberPicker).value = 182
        dialogView(R.id.btn_confirm).performClick()
        assertEquals("182 cm", text(screen, R.id.tv_height))

        row(screen, R.id.ll_weight)
        (dialogView(R.id.np_integer) as NumberPicker).value = 72
        (dialogView(R.id.np_decimal) as NumberPicker).value = 5
        dialogView(R.id.btn_save).performClick()
        assertEquals("72.5 kg", text(screen, R.id.tv_weight))

        row(screen, R.id.ll_age)
        (dialogView(R.id.np_year) as NumberPicker).value = 1990
        // The day wheel follows the month: February 1990 has 28 days.
        val month = dialogView(R.id.np_month) as NumberPicker
        month.value = 2
        // Setting value in code does not call the listener, so it is invoked by hand with the old
        // value 1 and the new value 2.
        shadowOf(month).onValueChangeListener.onValueChange(month, 1, 2)
        assertEquals(28, (dialogView(R.id.np_day) as NumberPicker).maxValue)
        // Month 3 is set without calling the listener, and day 7 lies within the 28 days already
        // allowed.
        month.value = 3
        (dialogView(R.id.np_day) as NumberPicker).value = 7
        dialogView(R.id.btn_confirm).performClick()
        // The date is shown as year/month/day without zero padding.
        assertEquals("1990/3/7", text(screen, R.id.tv_age))
        // Once a birth date is confirmed, the red dot beside it is hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.view_dob_red_dot).visibility)

        row(screen, R.id.ll_daily_goal)
        assertEquals(DailyGoalSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
