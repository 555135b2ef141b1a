/*
 * Asks for the unread message count and shows the message badge when it is positive, hiding it at
 * zero.
 */
package app.steps

import android.view.View
import app.community.getUnreadCountAction
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R

class MessageBadgeLoader(private val fragment: MeFragment) {
    suspend fun load() {
        // Only a Success result touches the badge; every other result leaves its visibility as it
        // was.
        when (val result = NetworkResult.safeApiCall { getUnreadCountAction() }) {
            is NetworkResult.Success -> {
                val badge = fragment.view?.findViewById<View>(R.id.view_me_msg_badge)
                badge?.visibility = if (result.data > 0) View.VISIBLE else View.GONE
            }
            else -> {}
        }
    }
}
