/*
 * Holds the Adjust configuration and the enabled flag that the reporting code checks before each
 * Adjust call, starts the SDK at most once, and keeps install attribution in shared preferences.
 * initAdjust installs a listener that writes each attribution change with saveInstallAttribution,
 * and readInstallAttribution reads the same five keys back, so both must use the same preferences
 * name. hasUtmSource and isAdClickSource classify a referrer by substring checks after lowercasing
 * it.
 */
package app.tracking

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.adjust.sdk.OnAttributionChangedListener
import com.hs.steps.MyApplication
import kotlinx.coroutines.CompletableDeferred

/**
 * Adjust SDK setup, referrer checks and install attribution storage.
 * The SDK is not initialized while [APP_TOKEN] is empty.
 */
object AdjustManager {
    var APP_TOKEN: String = ""
    /**
     * Read only by initAdjust, where true selects the sandbox environment.
     */
    var SANDBOX_MODE: Boolean = true

    /** UTM来源列表。为空则不启用UTM判断。 */
    @Volatile var utmSources: List<String> = emptyList()

    var analyticsListener: ((Map<String, String>) -> Any?)? = null

    var attributionListener: ((Any?) -> Any?)? = null

    val sdkReady = CompletableDeferred<Unit>()

    var adjustEnabled = false
    fun initAdjust(application: MyApplication) {
        // Returns early when APP_TOKEN is empty or an earlier call already set adjustEnabled.
        // APP_TOKEN and SANDBOX_MODE must therefore be set before the first successful call; later
        // changes have no effect.
        if (APP_TOKEN.isEmpty() || adjustEnabled) return
        adjustEnabled = true
        val envMode = if (SANDBOX_MODE) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val config = AdjustConfig(application, APP_TOKEN, envMode).apply {
            setLogLevel(LogLevel.ERROR)
            setOnAttributionChangedListener(object : OnAttributionChangedListener {
                override fun onAttributionChanged(attribution: AdjustAttribution) {
                    // Each attribution change overwrites all five stored fields, with null fields
                    // stored as empty strings.
                    saveInstallAttribution(application, "adjust_install_attribution", attribution)
                }
            })
        }
        Adjust.initSdk(config)
    }

    fun hasUtmSource(referrer: String): Boolean {
        if (referrer.isEmpty()) return false
        if (utmSources.isEmpty()) return false
        val ref = referrer.lowercase()
        // Only the referrer is lowercased, so a source containing uppercase letters never matches,
        // and blank entries are skipped. For example, a referrer containing UTM_SOURCE=abc matches
        // the source abc.
        return utmSources.any { source -> source.isNotBlank() && ref.contains("utm_source=$source") }
    }

    fun isAdClickSource(referrer: String): Boolean {
        if (referrer.isEmpty()) return false
        val ref = referrer.lowercase()
        // Returns true if any of four fixed substrings appears in the lowercased referrer.
        return ref.contains("fb4a") ||
               ref.contains("facebook") ||
               ref.contains("gclid") ||
               ref.contains("utm_source=google")
    }

    fun readInstallAttribution(context: Context, prefsName: String): Map<String, String> {
        val prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Missing keys read as empty strings, so the returned map always has all five keys.
        val network = prefs.getString("network", "") ?: ""
        val campaign = prefs.getString("campaign", "") ?: ""
        val adgroup = prefs.getString("adgroup", "") ?: ""
        val creative = prefs.getString("creative", "") ?: ""
        val clickLabel = prefs.getString("click_label", "") ?: ""

        return mapOf(
            "network" to network,
            "campaign" to campaign,
            "adgroup" to adgroup,
            "creative" to creative,
            "click_label" to clickLabel
        )
    }

    fun saveInstallAttribution(
        context: Context,
        prefsName: String,
        attribution: AdjustAttribution
    ) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .edit()
            .putString("network", attribution.network ?: "")
            .putString("campaign", attribution.campaign ?: "")
            .putString("adgroup", attribution.adgroup ?: "")
            .putString("creative", attribution.creative ?: "")
            .putString("click_label", attribution.clickLabel ?: "")
            .apply()
    }

}
