/*
 * Runs when the claim button's entry animation ends and replaces the ad loading and result rows on
 * the host CoinRewardDialog with the claim row. Type 0 styles the row green with the free-coins
 * text and, if AnimationManager allows it, adds a wobble. Any other type styles it red with a
 * failure icon and the ad-not-connected text. Only onAnimationEnd does any work; the start and
 * repeat callbacks are empty.
 */
package app.reward3

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.android.core.animation.AnimationManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.ui.utils.alphaInAnimation

class ClaimAnimationListener(
    private val host: CoinRewardDialog,
    private val type: Int
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation?) {
        when (type) {
            0 -> {

                host.llBtnAdLoading.visibility = View.GONE
                host.llBtnAdResult.visibility = View.GONE
                host.llBtnClaim.visibility = View.VISIBLE
                // bringToFront raises the claim row above its siblings in drawing order.
                host.llBtnClaim.bringToFront()
                host.llBtnClaim.setBackgroundResource(R.drawable.shape_btn_green_r28)
                host.ivClaim.setImageResource(R.drawable.ic_globe_check)
                host.tvClaim.setText(R.string.coins_free)
                host.llBtnClaim.alphaInAnimation()

                // Gentle wobble to draw attention to the claim button
                val button = host.llBtnClaim
                // When animations are disabled this whole block is skipped and the button stays
                // still.
                if (AnimationManager.isEnabled()) {
                    button.clearAnimation()
                    val translationY = 0.0f
                    // The wobble starts from the resting position even if an earlier run left an
                    // offset.
                    button.translationY = translationY

                    val setReplenishImage = AnimatorSet().apply {
                        // Ten keyframes spread evenly over 2400 ms are about 267 ms apart. They
                        // make two cycles of moving down 4 px, back, up 4 px, and back. The
                        // rotation runs in step, tilting -3° while the button is down and +3°
                        // while it is up.
                        playTogether(
                            ObjectAnimator.ofFloat(
                                button, "translationY",
                                0.0f, 4.0f, 0.0f, -4.0f, 0.0f, 0.0f, 4.0f, 0.0f, -4.0f, 0.0f
                            ),
                            ObjectAnimator.ofFloat(
                                button, "rotation",
                                0.0f, -3.0f, 0.0f, 3.0f, 0.0f, 0.0f, -3.0f, 0.0f, 3.0f, 0.0f
                            )
                        )
                        duration = 2400L
                        // The interpolator shapes the whole 2.4 s run, so the middle keyframes
                        // pass faster than those at the ends.
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                    setReplenishImage.start()
                }
            }
            else -> {

                // This failure path does the same row swap as type 0, but in red and without the
                // wobble.
                host.llBtnAdLoading.visibility = View.GONE
                host.llBtnAdResult.visibility = View.GONE
                host.llBtnClaim.visibility = View.VISIBLE
                host.llBtnClaim.bringToFront()
                host.llBtnClaim.setBackgroundResource(R.drawable.shape_btn_red_r28)
                host.ivClaim.setImageResource(R.drawable.ic_globe_failure)
                host.tvClaim.setText(R.string.ad_no_connected_close)
                host.llBtnClaim.alphaInAnimation()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}
}
