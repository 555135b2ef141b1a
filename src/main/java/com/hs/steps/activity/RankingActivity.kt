/*
 * Builds the ranking screen. It inflates activity_ranking, checks that each top-three view,
 * self-row view, list view and the back arrow exist, and wraps them in a RankingBinding that
 * becomes the content. Filling the views is left to loadRanking, which runs in a coroutine after
 * the content is set. The back arrow gets a ClickRouter. The companion's getAvatarResId maps a
 * numeric avatar string to a drawable and falls back to a default.
 */
package com.hs.steps.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.ClickRouter
import app.steps.ui.loadRanking
import app.work.RankingBinding
import app.work.ViewFinder
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.launch

class RankingActivity : BaseActivity() {

    lateinit var binding: RankingBinding

    companion object {
        /**
         * Resolves the drawable by name at runtime. For example, "3" looks up ic_avatar_3.
         * getIdentifier returns 0 when no such drawable exists, and takeIf turns that into the
         * default.
         */
        fun getAvatarResId(context: Context, avatarStr: String): Int {
            return try {
                val id = avatarStr.toInt()
                // We assume drawable name is ic_avatar_X
                context.resources.getIdentifier(
                    "ic_avatar_$id",
                    "drawable",
                    context.packageName
                ).takeIf { it != 0 } ?: R.drawable.ic_avatar_default
            } catch (e: Exception) {
                // Reached when avatarStr is not a plain integer, such as "abc" or " 3", because
                // toInt throws NumberFormatException for those.
                R.drawable.ic_avatar_default
            }
        }
    }

    override fun onApplyTheme() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_ranking, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequired(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivAvatar1 = findRequired<ImageView>(R.id.iv_avatar_1)
        val ivAvatar2 = findRequired<ImageView>(R.id.iv_avatar_2)
        val ivAvatar3 = findRequired<ImageView>(R.id.iv_avatar_3)
        val ivBack = findRequired<ImageView>(R.id.iv_back)
        val ivSelfAvatar = findRequired<ImageView>(R.id.iv_self_avatar)
        val rvRanking = findRequired<RecyclerView>(R.id.rv_ranking)
        val tvCoupon1 = findRequired<TextView>(R.id.tv_coupon_1)
        val tvCoupon2 = findRequired<TextView>(R.id.tv_coupon_2)
        val tvCoupon3 = findRequired<TextView>(R.id.tv_coupon_3)
        val tvSelfCoupon = findRequired<TextView>(R.id.tv_self_coupon)
        val tvSelfRank = findRequired<TextView>(R.id.tv_self_rank)
        val tvSelfUsername = findRequired<TextView>(R.id.tv_self_username)
        val tvUsername1 = findRequired<TextView>(R.id.tv_username_1)
        val tvUsername2 = findRequired<TextView>(R.id.tv_username_2)
        val tvUsername3 = findRequired<TextView>(R.id.tv_username_3)
        // The cast throws ClassCastException if the layout root is not a LinearLayout. Every
        // lookup above runs first, so a missing view fails before anything is shown.
        binding = RankingBinding(
            view as LinearLayout,
            ivAvatar1, ivAvatar2, ivAvatar3, ivBack, ivSelfAvatar, rvRanking,
            tvCoupon1, tvCoupon2, tvCoupon3, tvSelfCoupon, tvSelfRank, tvSelfUsername,
            tvUsername1, tvUsername2, tvUsername3
        )
        setContentView(binding.root)

        // lifecycleScope cancels this coroutine when the activity is destroyed, so loadRanking
        // stops with the screen. It starts after setContentView, so binding is already assigned.
        lifecycleScope.launch {
            loadRanking()
        }
        binding.ivBack.setOnClickListener(ClickRouter(this,5))
    }
}
