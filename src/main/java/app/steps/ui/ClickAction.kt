/*
 * Click listener for MessageActivity whose mode picks the action: 0 closes the screen, and any
 * other value marks all messages read.
 */
package app.steps.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hs.steps.activity.MessageActivity
import kotlinx.coroutines.launch

class ClickAction(
    private val activity: MessageActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.finish()
            else -> activity.lifecycleScope.launch {
                markAllMessagesRead(activity)
            }
        }
    }
}
