/*
 * Turns a Me-screen menu position into a destination. Each listener is built with a fixed index: 0
 * to 11 each open a specific activity or dialog, and any other index shows a coming-soon toast.
 * Some branches start activities through the fragment and others through a context or activity
 * taken from it. Dialogs receive the host activity.
 */
package app.steps

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.reward3.OfficialMediaDialog
import app.steps2.StepUtils
import app.tasks3.ValueCallback
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.AdSettingsActivity
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.activity.MessageActivity
import com.hs.steps.activity.MoreSettingsActivity
import com.hs.steps.activity.ProfileSettingsActivity
import com.hs.steps.activity.RedeemActivity
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.feedback.QAActivity
import com.dallavik.store.MyOrdersActivity
import com.dallavik.store.StoreActivity

class MeMenuClickListener(private val fragment: MeFragment, private val index: Int) : ValueCallback<View> {
    override fun invoke(view: View) {
        // The requireContext and requireActivity calls throw if the fragment is no longer attached
        // when the click arrives.
        when(index) {
            0 -> fragment.startActivity(Intent(fragment.requireContext(), ProfileSettingsActivity::class.java))
            1 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, MessageActivity::class.java))
            }
            2 -> {
                // Uses the host activity as the context and adds the smart_start extra for the
                // feedback history screen.
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, FeedbackHistoryActivity::class.java).putExtra("smart_start", true))
            }

            3 -> fragment.startActivity(Intent(fragment.requireContext(), MoreSettingsActivity::class.java))
            4 -> fragment.startActivity(Intent(fragment.requireContext(), MyOrdersActivity::class.java))
            5 -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, AdSettingsActivity::class.java))
            }
            6 -> {
                // The invite code is read from the StepUtils instance at click time, so the dialog
                // gets whatever value it holds at that moment.
                val inviteCode = StepUtils.getInstance().inviteCode
                ShareFriendDialog(fragment.requireContext(), inviteCode).show()
            }
            7 -> fragment.startActivity(Intent(fragment.requireContext(), InviteFriendsActivity::class.java))
            8 -> {
                // The dialog is built from the host activity rather than a plain context.
                val dialog = OfficialMediaDialog(fragment.requireActivity())
                dialog.show()
            }

            9 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, QAActivity::class.java))
            }
            10 -> fragment.startActivity(Intent(fragment.requireContext(), RedeemActivity::class.java))
            11 -> fragment.startActivity(
                Intent(fragment.requireContext(), StoreActivity::class.java)
                    .putExtra("source", "me_wallet")
            )
            else -> Toast.makeText(fragment.requireContext(), R.string.blood_oxygen_coming_soon, Toast.LENGTH_SHORT).show()
        }
    }
}
