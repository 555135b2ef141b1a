/*
 * Grants the cashout share reward, then tells the user and refreshes the cashout share section.
 * The grant runs under NonCancellable, so it finishes even if the caller is cancelled. The toast
 * names the same 50 coins and shows only while screen.binding is non-null.
 */
package app.steps

import android.content.Context
import android.widget.Toast
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * 领取奖励 suspend 链：发币 → Toast → UI 刷新
 */
class CoinRewardToast(
    private val screen: CoinFragment,
    private val context: Context,
    private val uniqueId: String,
) {
    suspend fun show() {
        withContext(NonCancellable) {
            CashoutRewardGrant(context, uniqueId).grant()
        }
        if (screen.binding != null) {
            Toast.makeText(context, screen.getString(R.string.toast_coins_earned, 50), Toast.LENGTH_SHORT).show()
        }
        screen.updateCashoutShareSection()
    }
}
