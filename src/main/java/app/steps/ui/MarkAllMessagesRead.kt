/*
 * Asks the server to mark all messages read. On success, it marks each unread item in the adapter,
 * refreshes those rows, hides the mark-all view and shows a toast. Any other result shows a
 * network error toast.
 */
package app.steps.ui

import android.view.View
import android.widget.Toast
import app.community.markMessageReadAction
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageActivity

suspend fun markAllMessagesRead(activity: MessageActivity) {
    when (NetworkResult.safeApiCall { markMessageReadAction() }) {
        is NetworkResult.Success -> {
            val list = activity.adapter.items
            list.forEachIndexed { index, msg ->
                if (!msg.isRead) {
                    // Writes into the same list the adapter holds, so the refreshed row binds as
                    // read; items that are already read are not changed.
                    list[index] = msg.copy(isRead = true)
                    // Adapter positions are shifted by one when a leading item is shown
                    activity.adapter.notifyItemChanged(
                        index + if (activity.adapter.hasNotice()) 1 else 0
                    )
                }
            }
            activity.markAllView.visibility = View.GONE
            Toast.makeText(activity, R.string.msg_marked_all_read, Toast.LENGTH_SHORT).show()
        }
        else -> {
            Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
