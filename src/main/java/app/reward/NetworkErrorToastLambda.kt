/*
 * Shows a short network-error toast using the default options' context, then passes the given
 * StoreConfig to MaxRewardManager.onAdClosed.
 */
package app.reward

import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import com.android.ad.R

internal class NetworkErrorToastLambda(private val callback: StoreConfig) {
    suspend operator fun invoke() {
        Toast.makeText(
            AnalyticsDefaults.defaultOptions.context as Context,
            R.string.network_error,
            Toast.LENGTH_SHORT
        ).show()

        MaxRewardManager.onAdClosed(callback)
    }
}
