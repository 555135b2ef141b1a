/*
 * Function object whose index picks one RedeemActivity action for a single-argument callback: show
 * a coin balance, close the screen, open the help dialog, refresh transfer records, show the
 * reset-rule tip, open the transfer history or start a redemption.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.android.core.sound.setOnClickWithSound
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.activity.TransferHistoryActivity
import com.hs.steps.model.RedeemOption
import com.dallavik.ui.widget.GeneralTipDialog

/** [RedeemActivity] 绑定的各处回调：按 [index] 分派。 */
class RedeemClickHandler(val activity: RedeemActivity, val index: Int) : (Any?) -> Any {
    /**
     * Index 0 expects an Int balance and indices above 5 a RedeemOption; the other indices ignore
     * the argument.
     */
    override fun invoke(o: Any?): Any {
        when (index) {
            // A null argument shows 0 coins, and the same number is passed on to
            // updateRupeeBalance.
            0 -> { val n = o as Int? ?: 0; activity.binding.tvCoinBalance.text = n.toString(); activity.updateRupeeBalance(n) }
            1 -> { activity.finish() }
            // The dialog is made full width with a transparent window background, and its close
            // button dismisses it with a click sound.
            2 -> { val dlg = Dialog(activity); dlg.setContentView(R.layout.dialog_redeem_help); dlg.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); dlg.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)); dlg.findViewById<View>(R.id.btn_close).setOnClickWithSound { dlg.dismiss() }; dlg.show() }
            3 -> { activity.refreshTransferRecords(true) }
            // The tip dialog's button action is empty, so pressing it does nothing beyond what
            // GeneralTipDialog does itself.
            4 -> { val c = activity; GeneralTipDialog(c, c.getString(R.string.reset_rule_hint_title), c.getString(R.string.reset_rule_hint_body),
        c.getString(R.string.redeem_ok)) { }.show() }
            5 -> { activity.startActivity(Intent(activity, TransferHistoryActivity::class.java)) }
            else -> { activity.startRedeem(o as RedeemOption) }
        }
        // Every branch returns Unit, whatever action it took.
        return Unit
    }
}
