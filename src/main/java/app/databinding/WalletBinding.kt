/*
 * Looks up every view of activity_wallet once, at construction, so each property is a plain field
 * afterwards. The private constructor makes inflate the only way to build one. inflate creates the
 * layout with no parent and leaves attaching it to the caller. The layout and its ids come from
 * the wallet module's R, not the app's.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.android.wallet.R

/** Typed handles to the views of activity_wallet. */
class WalletBinding private constructor(val root: View) {
    /**
     * Each value is stored in a non-null property, so an id missing from the layout makes inflate
     * throw here rather than failing later at first use.
     */
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val cardWallet: View = root.findViewById(R.id.card_wallet)
    val tvWalletTitle: TextView = root.findViewById(R.id.tv_wallet_title)
    val tvBalance: TextView = root.findViewById(R.id.tv_balance)
    val tvCoinsLabel: TextView = root.findViewById(R.id.tv_coins_label)
    val btnRedeem: Button = root.findViewById(R.id.btn_redeem)
    val ivIconStore: ImageView = root.findViewById(R.id.iv_icon_store)
    val tvStoreLabel: TextView = root.findViewById(R.id.tv_store_label)
    val tvCouponsLabel: TextView = root.findViewById(R.id.tv_coupons_label)
    val llWalletStore: LinearLayout = root.findViewById(R.id.ll_wallet_store)
    val llWalletCoupons: LinearLayout = root.findViewById(R.id.ll_wallet_coupons)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val viewIndicator: View = root.findViewById(R.id.view_indicator)
    val tvTabIncome: TextView = root.findViewById(R.id.tv_tab_income)
    val tvTabConsumption: TextView = root.findViewById(R.id.tv_tab_consumption)
    val tvTabRefund: TextView = root.findViewById(R.id.tv_tab_refund)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
    val tvEmpty: TextView = root.findViewById(R.id.tv_empty)

    companion object {
        // With a null parent, the root's layout_ attributes from the XML are ignored until the
        // caller attaches root with its own layout params.
        fun inflate(inflater: LayoutInflater) = WalletBinding(inflater.inflate(R.layout.activity_wallet, null, false))
    }
}
