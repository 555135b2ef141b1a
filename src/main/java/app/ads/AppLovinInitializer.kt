/*
 * Starts the AppLovin SDK with MAX as the mediation provider and suspends until the initialization
 * listener resumes. When analytics defaults are enabled and a GAID is stored under "gaid", that ID
 * is registered as a test device.
 */
package app.ads

import android.content.Context
import com.android.ad.AdManager
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import kotlin.coroutines.suspendCoroutine

class AppLovinInitializer(
    private val appId: String,
    private val context: Context
) {
    suspend fun run(): Boolean {
        val initConfigBuilder = AppLovinSdkInitializationConfiguration
            .builder(appId, context)
            .setMediationProvider("max")
        // MobileAdsInitializer.run stores this value, so running it first lets MAX use the same
        // ID.
        val gaidToTest = AdManager.prefs.sharedPreferences.getString("gaid", "").orEmpty()

        if (AnalyticsDefaults.defaultOptions.enabled && gaidToTest.isNotBlank()) {
            initConfigBuilder.setTestDeviceAdvertisingIds(listOf(gaidToTest))
        }

        // The Boolean returned is whatever MaxInitializationListener passes to the continuation.
        return suspendCoroutine { continuation ->
            AppLovinSdk.getInstance(context)
                .initialize(
                    initConfigBuilder.build(),
                    MaxInitializationListener(continuation)
                )
        }
    }
}
