package app.reward.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.coin.CoinListHost
import app.reward3.ClaimSource
import app.reward3.CoinRewardDialog
import app.steps.ui.CoinListAdapter
import com.android.ad.AdManager
import com.android.core.sound.SoundManager
import tracking.InterstitialTracker

/**
 * One listener class serves two buttons. For KIND_CHECK_IN, target must be a CoinListAdapter; for
 * any other kind it must be a CoinRewardDialog. A mismatched target throws ClassCastException on
 * click.
 */
class ActionClickListener(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            KIND_CHECK_IN -> handleCheckIn(target as CoinListAdapter, flag)
            else          -> handleCoinReward(target as CoinRewardDialog, flag)
        }
    }

    private fun handleCheckIn(listener: CoinListAdapter, claimed: Boolean) {
        // A check-in already claimed today does nothing on click. bind also disables the button in
        // that state.
        if (!claimed) (listener.host as CoinListHost)("check_in", null)
    }

    private fun handleCoinReward(dialog: CoinRewardDialog, isFreeClick: Boolean) {
        // The sound plays before any branch, even when adState matches neither case.
        SoundManager.play(SoundManager.SoundType.COIN_REWARD)
        if (isFreeClick) {
            dialog.dismissDialog()
            dialog.grantReward(ClaimSource.FREE_CLICK, dialog.freeReward)
        } else {
            when (dialog.adState) {
                // Interstitial mode: claim if an ad is ready, otherwise load one with a timeout
                1 -> {
                    val interstitialAdAvailable = AdManager.isInterstitialAdAvailable()
                    val activity: FragmentActivity = dialog.activity
                    if (interstitialAdAvailable) {
                        dialog.dismissDialog()
                        InterstitialTracker.onInterstitialClaim(activity)
                        dialog.grantReward(ClaimSource.INTERSTITIAL_CLICK, dialog.interstitialReward)
                    } else {
                        // Dropping adState to 0 makes a second tap while loading match no branch,
                        // so it is ignored.
                        dialog.adState = 0
                        dialog.llBtnClaim.visibility = View.GONE
                        dialog.llBtnAdLoading.visibility = View.VISIBLE
                        dialog.startLoadingAnimation()
                        AdManager.loadInterstitialAd(activity, callback = dialog.interstitialLoadCallback)
                        // The timeout runnable fires 5000 ms later unless the dialog's handler
                        // removes it first.
                        dialog.handler.postDelayed(dialog.adTimeoutRunnable, 5000L)
                    }
                }
                2 -> {
                    dialog.dismissDialog()
                    dialog.claimWithAd()
                }
            }
        }
    }

    companion object {
        /** Kind used for the daily check-in button. */
        const val KIND_CHECK_IN = 0
    }
}
