/*
 * Item callback for MessageActivity. In mode 0 the value is a MessageItem: the handler opens the
 * detail screen through the activity's result launcher, marks the matching adapter row read in
 * place and refreshes the mark-all control. In any other mode the value is notice text, and the
 * handler opens the notice screen.
 */
package app.steps.ui

import android.content.Intent
import com.hs.steps.activity.MessageActivity
import com.hs.steps.activity.MessageDetailActivity
import com.hs.steps.activity.NoticeActivity
import com.hs.steps.model.MessageItem

class MessageHandler(
    private val activity: MessageActivity,
    private val mode: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (mode) {
            0 -> {
                val msg = value as MessageItem
                val msgId = msg.messageId
                val title = msg.title
                val intent = Intent(activity, MessageDetailActivity::class.java)
                    .putExtra("extra_message_id", msgId)
                    .putExtra("extra_title", title)
                activity.resultLauncher.launch(intent)
                val adapter = activity.adapter
                val targetId = msg.messageId
                // The row is found by id rather than by position, so nothing changes when the item
                // is no longer in the list (idx is -1).
                val idx = adapter.items.indexOfFirst { it.messageId == targetId }
                if (idx >= 0) {
                    adapter.items[idx] = adapter.items[idx].copy(isRead = true)
                    // Adapter positions shift by one when a notice row leads the list, e.g. item
                    // index 2 becomes position 3.
                    adapter.notifyItemChanged(idx + (if (adapter.hasNotice()) 1 else 0))
                }
                activity.updateMarkAllVisibility()
            }
            else -> {
                val noticeContent = value as String
                activity.startActivity(
                    Intent(activity, NoticeActivity::class.java)
                        .putExtra("extra_notice_content", noticeContent)
                )
            }
        }
        // Unit satisfies the Any return type of the function interface.
        return Unit
    }
}
