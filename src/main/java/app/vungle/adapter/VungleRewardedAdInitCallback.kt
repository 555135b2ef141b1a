/*
 * After initialization succeeds, stores a rewarded ad on the adapter with the given config and the
 * adapter as its listener. It sets the user id when one is present and loads the ad with the
 * markup passed to this callback. Errors are logged at warning level and forwarded to the
 * adapter's mediation callback.
 */
package app.vungle.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd
import app.adinit.AdInitCallback

/** Initialization Callback for Vungle rewarded ad. */
class VungleRewardedAdInitCallback(
    private val adapter: VungleRewardedAdapter,
    private val context: Context,
    private val placementId: String,
    private val adConfig: AdConfig,
    private val userId: String?,
    private val adMarkup: String?
) : AdInitCallback {
  override fun onInitializeSuccess() {
    adapter.rewardedAd = RewardedAd(context, placementId, adConfig)
    adapter.rewardedAd.adListener = adapter
    adapter.rewardedAd.adapterAdFormat = "VungleRtbRewardedAd"
    // A null or empty user id leaves the ad's user id unset.
    if (!TextUtils.isEmpty(userId)) {
      adapter.rewardedAd.setUserId(userId)
    }
    adapter.rewardedAd.load(adMarkup)
  }

  override fun onError(error: AdError) {
    Log.w(VungleMediationAdapter.TAG, error.toString())
    adapter.mediationCallback.onFailure(error)
  }
}
