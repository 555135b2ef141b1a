/*
 * Shows a short network-error toast with the shared application context, then passes the show
 * callback to handleAdDisallowed.
 */
package ads.loader

import app.ads.StoreConfig
import app.ads.AnalyticsDefaults

import android.content.Context
import android.widget.Toast

import com.android.ad.R

internal fun showNetworkErrorToast2(showCallback: StoreConfig) {
    Toast.makeText(
        AnalyticsDefaults.defaultOptions.context as Context,
        R.string.network_error,
        Toast.LENGTH_SHORT,
    ).show()
    InterstitialAdHelper.handleAdDisallowed(showCallback)
}
