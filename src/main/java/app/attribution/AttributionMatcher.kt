/*
 * Performs a one-time attribution match. It reads the advertising ID, posts it with the device ID
 * as JSON to the server's at/match endpoint, and sets a done flag in preferences once any
 * successful reply arrives. A failed request leaves the flag unset, so a later call tries again. A
 * reply marked attributed passes its channel and campaign to EventTracker and logs an attr_match
 * event. Both the ID lookup and the request block, so the caller needs a background thread.
 */
package app.attribution

import app.analytics.EventTracker
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.BuildConfig
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.hs.steps.MyApplication
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

fun matchAttribution(application: MyApplication, client: OkHttpClient, deviceId: String) {
        // Limited ad tracking, a null ID and any lookup exception all give an empty ID instead of
        // stopping. The ID is fetched before the done flag is checked.
        val gaid = try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(application.applicationContext)
            if (info.isLimitAdTrackingEnabled) "" else (info.id ?: "")
        } catch (e: Exception) {
            LogManager.w("AttributionManager", "Get GAID failed: ${e.message}")
            ""
        }

        val prefs = application.getSharedPreferences("attribution_prefs", 0)
        if (prefs.getBoolean("match_done", false)) return

        // The two-field object is built by hand, and JSONObject.quote escapes each key and value,
        // as in {"gaid":"…","deviceId":"…"}.
        val json = "{" + arrayOf("gaid" to gaid, "deviceId" to deviceId).joinToString(",") { (key, value) -> JSONObject.quote(key) + ":" + JSONObject.quote(value) } + "}"

        val responseBody = try {
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())

            val request = Request.Builder()
                .url((System.getProperty("app.server.url") ?: BuildConfig.SERVER_URL) + "at/match")
                .post(body)
                .build()

            val response = client.newCall(request).execute()
            (if (response.isSuccessful) response.body?.string() else null).also { response.close() }
        } catch (e: Exception) {
            LogManager.w("AttributionManager", "POST https://attribution.example/at/match failed: ${e.message}")
            null
        }

        // Null covers both a failed status and an exception. The flag stays unset, so the next
        // call repeats the whole request.
        if (responseBody == null) {
            LogManager.w("AttributionManager", "Attribution match failed, will retry next launch")
            return
        }

        // The flag is set before the reply is parsed, so a malformed or unattributed reply still
        // counts as done and is not retried.
        prefs.edit().putBoolean("match_done", true).apply()
        LogManager.d("AttributionManager", "Attribution match done (gaid=${gaid.take(8)}\u2026)")
        try {
            val data = JSONObject(responseBody).optJSONObject("data")
            // Missing data, or attributed set to false, skips attribution silently. An empty
            // channel becomes organic and an empty campaign becomes none.
            if (data != null && data.optBoolean("attributed", false)) {
                val channel = data.optString("channel", "").ifEmpty { "organic" }
                val campaign = data.optString("campaign", "").ifEmpty { "none" }
                LogManager.d("AttributionManager", "Attribution matched: channel=" + channel + " campaign=" + campaign + " code=" + data.optString("code", ""))
                EventTracker.setAttribution(application, channel, campaign)
                EventTracker.trackSimpleEvent("attr_match")
            }
        } catch (e: Exception) {
            LogManager.w("AttributionManager", "Parse match response failed: " + e.message)
        }
    }
