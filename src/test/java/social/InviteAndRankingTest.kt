package social

import android.widget.TextView
import app.beneficiary.InviteRewards
import app.steps2.StepUtils
import com.dalvetix.carbon.tracker.reward.R
import com.google.gson.JsonObject
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.activity.RankingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.Invite
import stubserver.TestServer
import stubserver.User
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class InviteAndRankingTest {
    @Test
    fun invitePageCountsTheFriendsWhoCompletedTheirInvite() {
        TestServer.server.invites["friend-device"] = Invite(StepUtils.getInstance().getUserId(), completed = true)
        val activity = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        waitFor { InviteRewards.sp.getInt("invite_success_count", 0) == 1 }
        assertEquals(activity.getString(R.string.invite_success_count, 1), activity.findViewById<TextView>(R.id.tv_success_invitation).text.toString())
    }

    @Test
    fun rankingShowsTheLeadersByAdEarnings() {
        for ((i, value) in listOf(0.5, 0.25, 0.75).withIndex()) TestServer.server.users += User(9000L + i, 0L).apply {
            name = "walker$i"
            records["r$i"] = JsonObject().apply { addProperty("amount", 10); addProperty("adValue", value) }
        }
        val activity = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        waitFor { activity.binding.topName.text == "walker2" }
        assertEquals("0.75", activity.binding.topScore.text.toString())
        assertEquals("walker0", activity.binding.secondName.text.toString())
    }
}
