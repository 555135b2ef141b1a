/*
 * One click handler serves the payment settings screen, and clickType picks the action: 0 closes
 * the screen, 1 opens beneficiary editing, and any other value opens the reward history.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import app.beneficiary.BeneficiaryHandler
import app.config.ConfigManager
import app.tasks3.TaskManager
import com.hs.steps.activity.PaymentSettingsActivity
import com.dallavik.reward.RewardHistoryActivity

class PaymentSettingsClickListener(private val activity: PaymentSettingsActivity, private val clickType: Int) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        when (clickType) {
            0 -> activity.finish() // 点击返回
            1 -> BeneficiaryHandler(activity, null).onEditClicked()
            else -> {
                // 中文注释：启动收益记录页面 (前往收益记录)
                val balance = TaskManager.coinBalance.get()
                // The coin balance and the audit flag are read at click time and passed as extras,
                // so the history screen gets the values of that moment.
                val isAuditVersion = ConfigManager.isAuditVersion
                val intent = Intent(activity, RewardHistoryActivity::class.java).apply {
                    putExtra("balance", balance)
                    putExtra("audit_version", isAuditVersion)
                }
                activity.startActivity(intent)
            }
        }
    }
}
