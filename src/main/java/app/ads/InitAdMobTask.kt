/*
 * Initializes the AdMob SDK with the application context, then hands the success flag to the
 * callback on the main dispatcher.
 */
package app.ads

import android.content.Context
import com.android.ad.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object InitAdMobTask {
    suspend fun execute(context: Context, callback: (Boolean) -> Unit) {
        val initSuccess = AdManager.initAdMobSdk(context.applicationContext)
        withContext(Dispatchers.Main) { callback.invoke(initSuccess) }
    }
}
