/*
 * Inflates activity_redeem and holds typed handles to its views. The constructor is private, so a
 * binding comes only from inflate, which casts the inflated root to FrameLayout; the layout's root
 * must therefore be a FrameLayout. Every property is found by findViewById on that root while the
 * object is built, in declaration order, and is never looked up again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.guide.NewUserGuideView

/** Typed handles to the views of activity_redeem. */
class ActivityRedeemBinding private constructor(val root: FrameLayout) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val ivHelp: ImageView = root.findViewById(R.id.iv_help)
    val ivHistory: ImageView = root.findViewById(R.id.iv_history)
    val ivRefresh: ImageView = root.findViewById(R.id.iv_refresh)
    val coinBalanceCard: LinearLayout = root.findViewById(R.id.coin_balance_card)
    val tvCoinBalance: TextView = root.findViewById(R.id.tv_coin_balance)
    val tvRupeeBalance: TextView = root.findViewById(R.id.tv_rupee_balance)
    val tvBenefitsTitle: TextView = root.findViewById(R.id.tv_benefits_title)
    val tvMonthlyResetHint: TextView = root.findViewById(R.id.tv_monthly_reset_hint)
    val ivResetInfo: ImageView = root.findViewById(R.id.iv_reset_info)
    val rvRedeemOptions: RecyclerView = root.findViewById(R.id.rv_redeem_options)
    val tvWatermarkDate: TextView = root.findViewById(R.id.tv_watermark_date)
    val tvWatermark: TextView = root.findViewById(R.id.tv_watermark)
    val ivCashoutWall: ImageView = root.findViewById(R.id.iv_cashout_wall)
    val vCashoutWallDot: View = root.findViewById(R.id.v_cashout_wall_dot)
    val flReviewNotice: FrameLayout = root.findViewById(R.id.fl_review_notice)
    val llReviewBubble: LinearLayout = root.findViewById(R.id.ll_review_bubble)
    val tvReviewNotice: TextView = root.findViewById(R.id.tv_review_notice)
    /**
     * The element with id guide_view must be a NewUserGuideView, because assigning the generic
     * lookup here casts to that type.
     */
    val guideView: NewUserGuideView = root.findViewById(R.id.guide_view)
    val floatingView: View = root.findViewById(R.id.floating_view)
    val verticalHintView: View = root.findViewById(R.id.vertical_hint_view)
    val horizontalHintView: View = root.findViewById(R.id.horizontal_hint_view)

    companion object {
        // No parent is given, so the caller must attach root itself, for example as the content
        // view.
        fun inflate(inflater: LayoutInflater) =
            ActivityRedeemBinding(inflater.inflate(R.layout.activity_redeem, null, false) as FrameLayout)
    }
}
