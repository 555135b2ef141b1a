/*
 * Turns a click on the coin reward dialog's ad button into an ad request. It builds a listener
 * that carries the amount, a reward type, the fragment and the dialog, and passes it to AdManager
 * together with the activity. Rewarded ads use RewardAdListener and interstitials use
 * WalkInterstitialAdListener.
 */
package app.steps

import androidx.fragment.app.FragmentActivity
import app.reward3.CoinRewardDialog
import com.android.ad.AdManager
import kotlin.jvm.internal.Ref

/** 奖励弹窗的广告按钮：type 0/2 走激励视频，1/3 走插屏；type 0/1 的 rewardType 为 0，其余为 1 */
class AdRewardAction(
    private val activity: FragmentActivity,
    private val fragment: CoinFragment,
    private val amount: Float,
    private val rewardDialog: Ref.ObjectRef<CoinRewardDialog?>,
    private val type: Int
) : Function0<Unit> {
    override fun invoke() {
        // The dialog is read from the shared reference only when the button is clicked, so the
        // reference can be filled after this action is built. If it still holds null, the click
        // throws UninitializedPropertyAccessException and no ad is shown.
        val dialog = rewardDialog.element
            ?: throw UninitializedPropertyAccessException("lateinit property rewardDialog has not been initialized")
        when (type) {
            0 -> {
                val rewardListener = RewardAdListener(
                    amount,
                    0,
                    fragment,
                    dialog
                )
                AdManager.showRewardedAd(context = activity, listener = rewardListener)
            }
            1 -> {
                val walkInterstitialListener = WalkInterstitialAdListener(
                    amount,
                    0,
                    fragment,
                    dialog
                )
                AdManager.showInterstitialAd(context = activity, listener = walkInterstitialListener)
            }
            2 -> {
                val rewardListener = RewardAdListener(
                    amount,
                    1,
                    fragment,
                    dialog
                )
                AdManager.showRewardedAd(context = activity, listener = rewardListener)
            }
            else -> {
                // This branch takes every type other than 0, 1 and 2, not only 3. Each of them
                // shows an interstitial with reward type 1.
                val walkInterstitialListener = WalkInterstitialAdListener(
                    amount,
                    1,
                    fragment,
                    dialog
                )
                AdManager.showInterstitialAd(context = activity, listener = walkInterstitialListener)
            }
        }
    }
}
