/*
 * Click listener for the family screen: the index fixed at construction picks one action for each
 * instance. Each action reads shared hooks, the balance and preferences from FamilyStore, then
 * finishes the activity, shows a toast, builds a dialog or launches work in the activity's
 * lifecycleScope, which is cancelled with that lifecycle. Dialogs get a transparent, centered
 * window sized to 85% of screen width. Their buttons get separate listener objects that carry the
 * dialog and the activity.
 */
package app.family

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ads.reporting.ProviderLambda
import app.steps.ui.ActionClickListener
import app.steps.ui.ClickDispatcher
import app.steps.ui.DismissDialogClickListener
import com.dallavik.family.FamilyActivity
import com.dallavik.family.R
import com.dallavik.ui.widget.GeneralTipDialog
import kotlinx.coroutines.launch

/**
 * Family screen click handler — routes by [index]:
 *   0 = messages
 *   1 = send-all hook
 *   2 = finish
 *   3 = create group
 *   4 = join group
 *   5 = finish
 *   6 = help dialog
 *   7 = start loading (once)
 *   other = send all balance
 */
class FamilyActionHandler(
    @JvmField val activity: FamilyActivity,
    @JvmField val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            // The hook returns a non-null Boolean, so the toast shows only when no hook is set,
            // and the hook's true or false result is otherwise ignored.
            0 -> {
                // Messages: host hook, else a coming-soon notice
                FamilyStore.onFamilyAction?.invoke(activity) ?: Toast.makeText(
                    activity, R.string.family_messages_coming_soon, Toast.LENGTH_SHORT
                ).show()
            }
            1 -> {
                // Does nothing when no send-all hook is set.
                FamilyStore.onSendAllAction?.invoke(activity)
            }
            2 -> {
                activity.finish()
            }
            3 -> {
                // "Create" → show dialog with avatar picker + balance check (≥500)
                val balance = FamilyStore.balanceProvider().toInt()
                val cost = 500
                if (balance < cost) {
                    Toast.makeText(activity, R.string.family_insufficient_balance, Toast.LENGTH_SHORT).show()
                } else {
                    val dialog = Dialog(activity)
                    dialog.setContentView(R.layout.dialog_create_family)
                    dialog.window?.let { w ->
                        val margin = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
                        w.setLayout(margin, ViewGroup.LayoutParams.WRAP_CONTENT)
                        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        w.setGravity(Gravity.CENTER)
                    }
                    // Start with the first avatar
                    activity.selectedTab = 1
                    // selectedTab is reset to 1 just before this, so each time the dialog opens it
                    // shows that avatar, whatever was picked before.
                    val avatarView = dialog.findViewById<ImageView>(R.id.iv_create_avatar)
                    activity.loadAvatar(avatarView, activity.selectedTab)
                    // Avatar switch button
                    dialog.findViewById<View>(R.id.btn_change_avatar).setOnClickListener(
                        ClickDispatcher(17, activity, avatarView)
                    )
                    // Cost info
                    dialog.findViewById<TextView>(R.id.tv_cost_info).text =
                        activity.getString(R.string.family_cost_format, balance, 500)
                    // Confirm
                    dialog.findViewById<View>(R.id.btn_dialog_create).setOnClickListener(
                        ClickDispatcher(18, dialog, activity)
                    )
                    dialog.show()
                }
            }
            // Same rule as index 0: the toast shows only when the hook is null.
            4 -> {
                // "Join": host hook, else a notice to join through the inbox
                FamilyStore.onFamilyAction?.invoke(activity) ?: Toast.makeText(
                    activity, R.string.family_join_via_inbox, Toast.LENGTH_SHORT
                ).show()
            }
            5 -> {
                activity.finish()
            }
            6 -> {
                // Help dialog
                GeneralTipDialog(
                    activity,
                    activity.getString(R.string.family_help_title),
                    activity.getString(R.string.family_help_body),
                    onConfirmClick = { ProviderLambda(20)() },
                ).show()
            }
            7 -> {
                // Start the load only once
                if (!activity.pendingFetchStarted) {
                    // The flag is set before the launch and is never cleared here, so later clicks
                    // start nothing, even after the load has ended.
                    activity.pendingFetchStarted = true
                    activity.lifecycleScope.launch { SyncPendingTransfers(true, activity) }
                }
            }
            else -> {
                // "Send All": sends the whole balance to the group.
                val allSteps = FamilyStore.balanceProvider().toInt()
                // Zero, a negative balance, or any balance under 1 after truncation to Int cannot
                // be sent.
                if (allSteps <= 0) {
                    Toast.makeText(activity, R.string.family_transfer_insufficient_balance, Toast.LENGTH_SHORT).show()
                } else if (FamilyStore.prefs.getBoolean("pending_data_clear_penalty", false)) {
                    // Pending data-clear penalty → confirm dialog showing the 500 penalty
                    val confirmDialog = Dialog(activity)
                    confirmDialog.setContentView(R.layout.dialog_confirm_send_all)
                    confirmDialog.window?.let { w ->
                        val margin = (activity.resources.displayMetrics.widthPixels * 0.85).toInt()
                        w.setLayout(margin, ViewGroup.LayoutParams.WRAP_CONTENT)
                        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        w.setGravity(Gravity.CENTER)
                        // Adds a vertical margin of 8% of the container height to the centered
                        // window.
                        w.attributes = w.attributes.apply { verticalMargin = 0.08f }
                    }
                    confirmDialog.findViewById<TextView>(R.id.tv_send_all_amount).text = allSteps.toString()
                    val penaltyCost = 500
                    val tvPenalty = confirmDialog.findViewById<TextView>(R.id.tv_penalty_notice)
                    val btnConfirm = confirmDialog.findViewById<View>(R.id.btn_send_confirm)
                    tvPenalty.visibility = View.VISIBLE
                    // With 300 steps the 500 penalty cannot be covered, so the notice shows 300
                    // and confirm is disabled and dimmed to 40%. With 1200 steps the notice shows
                    // the 700 that would remain.
                    if (allSteps < penaltyCost) {
                        tvPenalty.text = activity.getString(R.string.family_data_clear_penalty_dialog_insufficient, allSteps)
                        btnConfirm.isEnabled = false
                        btnConfirm.alpha = 0.4f
                    } else {
                        tvPenalty.text = activity.getString(R.string.family_data_clear_penalty_dialog, allSteps - penaltyCost)
                    }
                    confirmDialog.findViewById<View>(R.id.btn_send_cancel)
                        .setOnClickListener(DismissDialogClickListener(confirmDialog, 6))
                    // Confirm gets the balance captured when the dialog opened, so the balance is
                    // not read again on click.
                    btnConfirm.setOnClickListener(ActionClickListener(confirmDialog, activity, allSteps, 2))
                    confirmDialog.show()
                } else {
                    // Send is switched off before the job is launched, so it is already off while
                    // the transfer runs.
                    activity.setSendEnabled(false)
                    // The whole truncated balance is passed as a Long.
                    activity.lifecycleScope.launch { SendTransferTask(allSteps.toLong(), activity)() }
                }
            }
        }
    }
}
