package app.reward

import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import app.ads.ImageTransitionState
import app.ads.PendingState
import com.android.ad.R
import com.android.log.LogManager

/**
 * Shows the no-ad reward toast, completes the pending show and runs the dismiss callbacks,
 * firing [StoreConfig.primaryStore] only once.
 */
internal fun StoreConfig.handleAdFreedClosed() {
  val context = AnalyticsDefaults.defaultOptions.context as Context
  Toast.makeText(context, R.string.no_ad_reward_toast, Toast.LENGTH_SHORT).show()

  InterstitialAdManager.placeholderState = ImageTransitionState.none
  // Resumes anyone suspended in awaitNextAdLoad with the closed state.
  InterstitialAdManager.showDeferred?.complete(PendingState.closed)

  val tag = "MaxInterstitial"
  LogManager.d(tag, "handleAdFreedClosed")

  InterstitialAdManager.placeholderState = ImageTransitionState.fadeIn
  // initialized makes primaryStore fire once across repeated closes, while timeSource still
  // runs on every call.
  if (!initialized) {
    primaryStore.invoke()
    enabled = true
    initialized = true
  }
  timeSource.invoke(enabled)
}
