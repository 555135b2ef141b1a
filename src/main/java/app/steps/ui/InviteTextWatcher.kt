/*
 * Reacts to text edits for one of two screens, chosen by kind: 0 shows the invite screen's
 * clear-code icon only while the code field has text, and 1 updates the feedback screen's
 * character counter and submit state. target must be the matching activity, since it is cast
 * without a check.
 */
package app.steps.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.hs.steps.activity.InviteFriendsActivity
import com.dallavik.feedback.FeedbackActivity

class InviteTextWatcher(
    private val target: KeyEvent.Callback,
    private val kind: Int,
) : TextWatcher {

    override fun beforeTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {}

    override fun onTextChanged(p1: CharSequence?, p2: Int, p3: Int, p4: Int) {
        when (kind) {
            0 -> Unit

            1 -> Unit
        }
    }

    override fun afterTextChanged(p1: Editable?) {
        when (kind) {
            0 -> {
                ((target as InviteFriendsActivity).binding.ivClearCode as ImageView).visibility =
                    if (p1 == null || p1.isEmpty()) View.GONE else View.VISIBLE
            }

            1 -> {
                with(target as FeedbackActivity) {
                    // Shows e.g. 12/2000; a null Editable counts as 0.
                    binding.tvCharCount.text = "${p1?.length ?: 0}/2000"
                    updateSubmitState()
                }
            }

            else -> Unit
        }
    }
}
