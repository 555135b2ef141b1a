/*
 * Returns a coroutine block that shows a short no-connection toast using the default options'
 * context. It then hands the request to RewardAdManager.handleAdClosed, ending the flow as a
 * closed ad.
 */
package ads.loader

import android.content.Context
import android.widget.Toast
import app.ads.AnalyticsDefaults
import app.ads.StoreConfig
import com.android.ad.R
import kotlinx.coroutines.CoroutineScope

fun showNoNetworkToast(request: StoreConfig): suspend CoroutineScope.() -> Unit = {
    Toast.makeText(AnalyticsDefaults.defaultOptions.context as Context, R.string.network_no_connect, Toast.LENGTH_SHORT).show()
    RewardAdManager.handleAdClosed(request)
}
