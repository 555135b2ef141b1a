/*
 * Runs three Robolectric tests against the test server's user, invite and record tables. The first
 * test seeds user 7000 and a completed invite naming this device's user as inviter. It then walks
 * InviteFriendsActivity through a refused code and a bound code, then a rewarded ad whose revenue
 * completes this phone's own invite, and finally the extra claim and the first tier claim. The
 * second test seeds three users with ad values and checks the podium order in RankingActivity. The
 * third test checks the first row of RulesActivity and that its back button finishes it.
 */
package social

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tasks3.TaskManager
import app.beneficiary.InviteRewards
import app.steps2.StepUtils
import com.dalvetix.carbon.tracker.reward.R
import com.google.gson.JsonObject
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.activity.RankingActivity
import com.hs.steps.activity.RulesActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.Invite
import stubserver.TestServer
import stubserver.showRewardedAdPaying
import stubserver.User
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class InviteAndRankingTest {
    @Test
    fun anUnknownCodeIsRefusedABoundCodeLocksTheFieldAndACompletedInvitePaysTheExtraAndTierRewards() {
        val me = StepUtils.getInstance().getUserId()
        TestServer.server.users += User(7000L, 0L)
        // This invite names me as inviter and is already completed, so the screen must count one
        // successful invitation.
        TestServer.server.invites["friend-device"] = Invite(me, completed = true)
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        // The count is read from InviteRewards' preferences, which are only written once the
        // screen's server call has returned.
        waitFor { InviteRewards.sp.getInt("invite_success_count", 0) == 1 }
        assertEquals(activity.getString(R.string.invite_success_count, 1), activity.findViewById<TextView>(R.id.tv_success_invitation).text.toString())

        val code = activity.findViewById<EditText>(R.id.et_invite_code)
        // The server refuses a code of no user; the screen shows its reason and the field stays open.
        code.setText("424242")
        activity.findViewById<View>(R.id.btn_invite).performClick()
        // "Not Found" is the server's own reason, passed through to the toast unchanged.
        waitFor { ShadowToast.getTextOfLatestToast() == "Not Found" }
        assertTrue(code.isEnabled)
        // Without this pause the second tap would fall inside the 500 ms window and be ignored.
        Thread.sleep(500) // the app takes one tap on a button each 500 ms
        code.setText("7000")
        activity.findViewById<View>(R.id.btn_invite).performClick()
        // The field is disabled once the code is bound; the server then holds inviter "7000" in
        // this device user's invite entry.
        waitFor { !code.isEnabled }
        assertEquals("7000", TestServer.server.invites[me]!!.inviter)
        // Once a shown ad's revenue passes the threshold, the server holds this phone's invite as completed.
        showRewardedAdPaying(activity, 100_000) { TestServer.server.invites[me]!!.completed }

        val start = TaskManager.coinBalance.get()
        val extra = activity.findViewById<View>(R.id.btn_get_invite)
        extra.performClick()
        activity.findViewById<RecyclerView>(R.id.rv_invite_rewards).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.btn_tier_claim).performClick()
        // The balance's live data is delivered too (a post left pending would stall it for the next tests).
        waitFor { TaskManager.claimLive.value == start + 1000 }
        // After its claim the extra button stays disabled.
        assertFalse(extra.isEnabled)
    }

    @Test
    fun rankingShowsTheLeadersByAdEarnings() {
        // Users 9000 to 9002 get ad values 0.5, 0.25 and 0.75, each on a single record with amount
        // 10.
        for ((i, value) in listOf(0.5, 0.25, 0.75).withIndex()) TestServer.server.users += User(9000L + i, 0L).apply {
            name = "walker$i"
            records["r$i"] = JsonObject().apply { addProperty("amount", 10); addProperty("adValue", value) }
        }
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        // Sorted by ad value: walker2 (0.75) leads, walker0 (0.5) is second and walker1 (0.25) is
        // third.
        waitFor { activity.binding.topName.text == "walker2" }
        assertEquals("0.75", activity.binding.topScore.text.toString())
        assertEquals("walker0", activity.binding.secondName.text.toString())
    }

    @Test
    fun rulesListTheWheelOddsAndBackCloses() {
        val activity = Robolectric.buildActivity(RulesActivity::class.java).setup().get()
        // The rules list fills asynchronously, so the test waits for a first child.
        waitFor { activity.binding.rvRules.childCount > 0 }
        assertEquals("Coins Wheel", (activity.binding.rvRules.getChildAt(0) as TextView).text.toString())
        activity.binding.ivBack.performClick()
        // isFinishing being true shows that the back icon called finish.
        assertTrue(activity.isFinishing)
    }
}
