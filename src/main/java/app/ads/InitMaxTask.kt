/*
 * Initializes the MAX SDK with AdManager's stored SDK key and the application context. It then
 * turns the boolean outcome into READY or FAILED and gives it to the callback on the main
 * dispatcher.
 */
package app.ads

import android.content.Context
import com.android.ad.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object InitMaxTask {
    suspend fun execute(context: Context, callback: (MaxInitResult) -> Unit) {
        val appContext = context.applicationContext
        val sdkKey = AdManager.storedMaxSdkKey
        val initSuccess = AdManager.initMaxSdk(appContext, sdkKey)
        withContext(Dispatchers.Main) {
            callback.invoke(
                if (initSuccess) MaxInitResult.READY else MaxInitResult.FAILED
            )
        }
    }
}
