/*
 * Shows the coin balance card in the coin list and connects its five tappable areas to
 * WalletNavClickListener, each with the owning adapter and a code from 0 to 4. bindBalance
 * recolors every label, icon and button from the current theme on each call, so a theme change
 * shows up on the next rebind.
 */
package app.reward.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

class WalletViewHolder(
    val callback: CoinListAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    val titleText: TextView = itemView.findViewById(R.id.tv_wallet_title)
    val arrowIcon: ImageView = itemView.findViewById(R.id.iv_arrow_wallet)
    val balanceText: TextView = itemView.findViewById(R.id.tv_coin_balance)
    val coinsLabel: TextView = itemView.findViewById(R.id.tv_coins_label)
    val coinsLayout: View = itemView.findViewById(R.id.ll_coins)
    val exchangeButton: LinearLayout = itemView.findViewById(R.id.btn_exchange)
    val redeemButton: View = itemView.findViewById(R.id.btn_redeem)
    val storeIcon: ImageView = itemView.findViewById(R.id.iv_icon_store)
    val storeLabel: TextView = itemView.findViewById(R.id.tv_store_label)
    val couponsLabel: TextView = itemView.findViewById(R.id.tv_coupons_label)
    val storeLayout: View = itemView.findViewById(R.id.ll_store)
    val couponsLayout: View = itemView.findViewById(R.id.ll_coupons)

    /**
     * Shows the balance as plain digits, e.g. 1250 appears as 1250 with no grouping, then
     * reapplies colors and replaces all five click listeners.
     */
    fun bindBalance(balance: Int) {
        val colors = ThemeManager.colors
        balanceText.text = balance.toString()
        titleText.setTextColor(colors.textPrimary)
        arrowIcon.imageTintList = ColorStateList.valueOf(colors.textTertiary)
        balanceText.setTextColor(colors.textPrimary)
        coinsLabel.setTextColor(colors.textSecondary)
        redeemButton.backgroundTintList = ColorStateList.valueOf(colors.primary)
        (redeemButton as? TextView)?.setTextColor(colors.textOnPrimary)
        storeIcon.imageTintList = ColorStateList.valueOf(colors.primary)
        storeLabel.setTextColor(colors.textSecondary)
        couponsLabel.setTextColor(colors.textSecondary)
        // Codes in order are coins area 0, exchange 1, redeem 2, store 3 and coupons 4; changing a
        // number changes which code a tap passes to WalletNavClickListener.
        coinsLayout.setOnClickListener(
            WalletNavClickListener(callback, 0)
        )
        exchangeButton.setOnClickListener(
            WalletNavClickListener(callback, 1)
        )
        redeemButton.setOnClickListener(
            WalletNavClickListener(callback, 2)
        )
        storeLayout.setOnClickListener(
            WalletNavClickListener(callback, 3)
        )
        couponsLayout.setOnClickListener(
            WalletNavClickListener(callback, 4)
        )
    }
}
