/*
 * No-argument callback for the family screen whose fixed index picks one action. It either opens a
 * dialog to invite someone to the stored group, shows a toast saying only the leader may invite,
 * or calls the activity's updateBankCardProgress with its current pageIndex. The invite dialog is
 * sized to 85% of screen width in a transparent, centered window.
 */
package app.family

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.beneficiary.ActionClickListener
import app.steps.ui.DismissDialogClickListener
import com.google.android.material.textfield.TextInputEditText
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R

/**
 * Invite callbacks.
 * Routes by [index]: 0=invite dialog, 1=leader-only notice, other=refresh.
 */
class InviteActionHandler(
    @JvmField val activity: FamilyActivity,
    @JvmField val index: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (index) {
            0 -> {
                // Invite button — show dialog to enter user id
                val groupId = FamilyStore.prefs.getString("group_id", null) ?: return
                val dialog = Dialog(activity).apply {
                    setContentView(R.layout.dialog_invite_member)
                    window?.let { w ->
                        val margin = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
                        w.setLayout(margin, ViewGroup.LayoutParams.WRAP_CONTENT)
                        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        w.setGravity(Gravity.CENTER)
                    }
                }
                val etInviteUserId = dialog.findViewById<TextInputEditText>(R.id.et_invite_user_id)
                val btnCancel = dialog.findViewById<View>(R.id.btn_invite_cancel)
                val btnConfirm = dialog.findViewById<View>(R.id.btn_invite_confirm)
                btnCancel.setOnClickListener(
                    DismissDialogClickListener(dialog, 5)
                )
                // The confirm listener gets the input field itself, not text read now, along with
                // the dialog and the group id captured when the dialog opened.
                btnConfirm.setOnClickListener(
                    ActionClickListener(etInviteUserId, activity, dialog, groupId)
                )
                dialog.show()
            }
            1 ->
                // Only the group leader may invite.
                Toast.makeText(activity, R.string.family_invite_leader_only, Toast.LENGTH_SHORT).show()
            else -> {
                activity.updateBankCardProgress(activity.pageIndex)
            }
        }
    }
}
