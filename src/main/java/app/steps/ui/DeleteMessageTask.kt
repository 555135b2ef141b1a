/*
 * Sends a delete request for one message from a coroutine; success returns the id to the caller
 * through the activity result and closes the screen, and any failure only shows a retry toast.
 */
package app.steps.ui

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import app.community.deleteMessageAction
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity

/**
 * Deletes a message; on success the activity closes and reports the deleted id to its caller.
 */
class DeleteMessageTask(private val messageId: String, private val activity: MessageDetailActivity) {
    suspend fun run() {
        val result = NetworkResult.safeApiCall { deleteMessageAction(messageId) }
        // Every non-success result of the wrapped call, whatever its kind, takes the toast branch.
        when (result) {
            is NetworkResult.Success -> { activity.setResult(Activity.RESULT_OK, Intent().putExtra("result_deleted_message_id", messageId)); activity.finish() }
            else -> Toast.makeText(activity, R.string.network_error_try_again, Toast.LENGTH_SHORT).show()
        }
    }
}
