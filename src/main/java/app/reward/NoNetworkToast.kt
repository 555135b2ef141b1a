package app.reward

import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import com.android.ad.R

/**
 * Shows a "no connection" toast, then passes this request to [InterstitialAdManager.handleAdClosed].
 */
internal fun StoreConfig.noNetworkToast() {
  val context = AnalyticsDefaults.defaultOptions.context as Context
  Toast.makeText(context, R.string.network_no_connect, Toast.LENGTH_SHORT).show()
  // After the toast, the request ends through the same close path as a dismissed ad.
  InterstitialAdManager.handleAdClosed(this)
}
