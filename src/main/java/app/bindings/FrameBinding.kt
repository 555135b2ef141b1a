package app.bindings

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dallavik.ui.widget.MarqueeBorderView

/** Typed handles to the views of item_redeem_option; RedeemAdapter looks them up. */
class FrameBinding(
    @JvmField val root: FrameLayout,
    val btnRedeem: LinearLayout,
    val ivCoin: ImageView,
    val llRedeemItem: LinearLayout,
    val marqueeBorder: MarqueeBorderView,
    val tvAccountNo: TextView,
    val tvAmount: TextView,
    val tvExchangeQuantity: TextView,
    val tvIfsc: TextView,
    val tvName: TextView,
)
