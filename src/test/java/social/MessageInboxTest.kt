/*
 * Seeds two unread SYSTEM messages into the current user's inbox on the test server, opens
 * MessageActivity and checks that both are listed and the mark-all control is visible. It opens
 * one message and answers the started detail as if that message had been deleted. The list must
 * then keep only the other message. Marking all read must clear every isRead flag on the server.
 * Afterwards a MeFragment hosted in a bare FragmentActivity must hide its message badge.
 */
package social

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.steps.MeFragment
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageActivity
import com.hs.steps.activity.MessageDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class MessageInboxTest {
    @Test
    fun theInboxListsUnreadMessagesDropsOneTheDetailDeletedAndMarksTheRestRead() {
        // single fails unless exactly one server user has the logged-in id.
        val me = TestServer.server.users.single { it.id == UserManager.getUserId() }
        for (id in listOf("m1", "m2")) me.inbox += mutableMapOf("messageId" to id, "title" to "Hello $id", "content" to "Welcome",
            "senderName" to "Team", "createdAt" to 1L, "isRead" to false, "msgType" to "SYSTEM")
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        waitFor { activity.adapter.items.size == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_msg_mark_all).visibility)

        // Opening a message (below the notice row, if any) starts its detail; the detail hands back the id it deleted.
        activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_messages).findViewHolderForAdapterPosition(if (activity.adapter.hasNotice()) 1 else 0)!!.itemView.performClick()
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MessageDetailActivity::class.java.name, opened.intent.component!!.className)
        val deleted = opened.intent.getStringExtra("extra_message_id")
        // Which of m1 and m2 was opened is not fixed, so the expected remainder is worked out from
        // the id the detail actually received.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, Intent().putExtra("result_deleted_message_id", deleted))
        assertEquals(listOf(if (deleted == "m1") "m2" else "m1"), activity.adapter.items.map { it.messageId })

        // Marking all read clears the Me tab's message badge.
        activity.markAllView.performClick()
        // Marking all read is a server call; the wait holds until no seeded message is still
        // unread.
        waitFor { me.inbox.none { it["isRead"] == false } }
        // A fresh host is used, so MeFragment loads its badge state only after the messages were
        // marked.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        waitFor { host.findViewById<View>(R.id.view_me_msg_badge).visibility == View.GONE }
    }
}
