/*
 * Stores a GAID in AdManager's preferences under "gaid" and, if analytics defaults are enabled,
 * registers it as a test device. It then starts Google Mobile Ads and suspends until
 * InitCompleteListener resumes, which it does with true only when the AdMob adapter is READY. The
 * ID comes from GaidHolder when that is non-blank, otherwise from AdvertisingIdClient on the IO
 * dispatcher. If fetching the ID fails, the error is logged and initialization still goes ahead.
 */
package app.ads

import android.content.Context
import com.android.ad.AdManager
import com.android.core.id.GaidHolder
import com.android.log.LogManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

class MobileAdsInitializer(
    private val context: Context
) {
    suspend fun run(): Boolean {
        try {
            val prefs = AdManager.prefs
            val gaid = GaidHolder.get()
            if (gaid.isNotBlank()) {
                prefs.sharedPreferences.edit().putString("gaid", gaid).apply()
            } else {
                // No GAID in memory yet: query it off the main thread.
                withContext(Dispatchers.IO) {
                    val fetchedGaid = AdvertisingIdClient
                        .getAdvertisingIdInfo(context)
                        .id.orEmpty()

                    // A blank fetched ID is not written, so any previously stored "gaid" value is
                    // kept.
                    if (fetchedGaid.isNotBlank()) {
                        prefs.sharedPreferences.edit().putString("gaid", fetchedGaid).apply()
                    }
                }
            }
        } catch (e: Exception) {
            LogManager.e(
                "AdManager",
                "Failed to fetch advertising ID",
                e,
            )
        }

        // apply() updates the in-memory preferences at once, so a value written above is already
        // visible here. A value stored by an earlier run also counts.
        val gaidToTest = AdManager.prefs.sharedPreferences.getString("gaid", "").orEmpty()

        if (AnalyticsDefaults.defaultOptions.enabled && gaidToTest.isNotBlank()) {
            // The stored GAID and a fixed second ID are both registered. This configuration is
            // applied before MobileAds.initialize is called below.
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(
                    listOf(
                        gaidToTest,
                        "F37F0D494539D3CCDDD3C413AC7C4230"
                    )
                )
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }

        return suspendCoroutine { continuation ->
            MobileAds.initialize(context, InitCompleteListener(continuation))
        }
    }
}
