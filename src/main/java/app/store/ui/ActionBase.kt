package app.store.ui

import android.content.Context
import app.tasks3.TaskManager
import com.android.billing.BillingManager
import com.dallavik.automove.AutoMoveManager

/**
 * What the store reads from the rest of the app: the coin balance, whether the user is VIP (VIP
 * users get every wallpaper), and the auto-move booster it sells.
 */
object ActionBase {
    val balanceProvider: () -> Number = { TaskManager.coinBalance.get() }
    val vipCheck: () -> Boolean = { BillingManager.isSubscribed() }
    val autoMoveConfig = AutoMoveProduct

    /** Called once the booster is bought: its walking starts at once. */
    fun onAutoMovePurchased() = AutoMoveManager.onAppForeground(TaskManager.appContext)
}

/** The auto-move booster as the store sells it: price, active state, time left, purchase. */
object AutoMoveProduct {
    val price: Int get() = AutoMoveManager.PURCHASE_COST
    val isActive: (Context) -> Boolean = AutoMoveManager::isActive
    val remainingSeconds: (Context) -> Long = AutoMoveManager::getRemainingSeconds
    fun purchase(context: Context) = AutoMoveManager.purchase(context)
}
