/*
 * One click listener serving two screens, chosen by kind. Kind 0, built by the first secondary
 * constructor, rejects a group invite by disabling both buttons and running
 * GroupInviteRejectAction in the activity's lifecycle scope. Kind 1, built by the second,
 * validates a community post's title, content and images, then asks for confirmation in a tip
 * dialog before ShareOperation submits it. The generic fields mean different things per kind, so
 * their use depends on which constructor built the listener.
 */
package app.steps.ui

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.invite.SettingsProvider
import app.reward3.ShareOperation
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MessageDetailActivity
import com.dallavik.ui.widget.GeneralTipDialog
import kotlinx.coroutines.launch

class ShareClickListener(private val kind: Int, private val confirmView: TextView, private val firstView: TextView, private val secondView: TextView, private val holder: Any, private val payload: Any, private val buttonView: View) : View.OnClickListener {

    /**
     * Invite slots: holder is the activity, payload the action type, and secondView the cooldown
     * text.
     */
    constructor(confirmButtonView: TextView, cancelButtonView: TextView, activity: MessageDetailActivity, actionType: String, buttonView: View, buttonCooldown: TextView) : this(0, confirmButtonView, cancelButtonView, buttonCooldown, activity, actionType, buttonView)
    /**
     * Post slots: confirmView holds the loading overlay, firstView and secondView the title and
     * content inputs, holder the binding, payload the submit button and buttonView the coin
     * animation image.
     */
    constructor(titleEditText: EditText, contentEditText: EditText, binding: SplashBinding, submitButton: Button, loadingOverlay: TextView, coinAnimation: ImageView) : this(1, loadingOverlay, titleEditText, contentEditText, binding, submitButton, coinAnimation)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val target = holder as MessageDetailActivity
                val action = payload as String
                confirmView.isEnabled = false
                firstView.isEnabled = false
                target.lifecycleScope.launch { GroupInviteRejectAction(action, buttonView, secondView, target, confirmView, firstView).run() }
            }
            else -> {
                // Both inputs are trimmed, so whitespace-only text counts as empty.
                val title = firstView.text.toString().trim()
                val content = secondView.text.toString().trim()
                val binding = holder as SplashBinding
                val activity = binding.activity as FragmentActivity

                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast and opens no dialog.
                when {
                    title.isEmpty() -> { Toast.makeText(activity, activity.getString(R.string.community_share_title_required), Toast.LENGTH_SHORT).show(); return }
                    content.isEmpty() -> { Toast.makeText(activity, activity.getString(R.string.community_share_content_required), Toast.LENGTH_SHORT).show(); return }
                    binding.images.isEmpty() -> { Toast.makeText(activity, activity.getString(R.string.community_share_image_required), Toast.LENGTH_SHORT).show(); return }
                }

                // Dismissing the dialog runs SettingsProvider(28), while confirming starts
                // ShareOperation with the captured title, content and views.
                GeneralTipDialog(activity,
                    activity.getString(R.string.community_share_confirm_title),
                    activity.getString(R.string.community_share_confirm_body),
                    activity.getString(R.string.community_share_confirm_btn),
                    activity.getString(R.string.community_share_confirm_cancel),
                    { SettingsProvider(28)() },
                    onConfirmClick = { ShareOperation(binding, title, content, payload as Button, confirmView, buttonView as ImageView, 0)() }
                ).show()
            }
        }
    }
}
