/*
 * Runs one remote config fetch and writes the outcome into the shared ConfigManager state.
 * Transport errors and replies whose isSuccess() is false are reported to
 * ConfigManager.failureHandler, if one is set, as "config_fetch_fail". A successful reply updates
 * the fetch time, audit flag and notice, then passes the configs to the listeners.
 */
package app.config

import android.util.Log
import com.android.config.ConfigRequest
import com.android.network.NetworkResult

private const val TAG = "ConfigManager"

class ConfigFetchHandler(private val api: ConfigApi, private val deviceInfo: DeviceInfo) {

    suspend operator fun invoke() {
        // A result that is neither Error nor Success falls to the else branch and is ignored.
        when (val result = NetworkResult.safeApiCall { api.init(ConfigRequest(deviceInfo)) }) {
            is NetworkResult.Error -> {
                Log.e(TAG, "fetch() Error: code=${result.code}, msg=${result.message}, ex=${result.exception}")
                ConfigManager.failureHandler?.invoke(
                    "config_fetch_fail", result.message.ifEmpty { "unknown" }
                )
            }
            is NetworkResult.Success -> {
                if (!result.data.isSuccess()) {
                    Log.w(TAG, "fetch() biz fail: code=${result.data.code}, msg=${result.data.message}")
                    ConfigManager.failureHandler?.invoke("config_fetch_fail", "code=${result.data.code}")
                    return
                }
                // The time is stamped before the null check, so a successful reply without configs
                // still counts as a fetch.
                ConfigManager.lastFetchTime = System.currentTimeMillis()
                val configs = result.data.configs
                Log.d(TAG, "fetch() success, configs=" + if (configs != null) "present" else "null")
                if (configs == null) return
                val localVersion = ConfigManager.deviceInfo?.versionName
                val auditVersion = configs.auditVersion
                // True only when both values are non-empty and equal, e.g. local "1.2.0" and audit
                // "1.2.0". A missing auditVersion resets the flag to false.
                ConfigManager.isAuditVersion = !localVersion.isNullOrEmpty()
                        && !auditVersion.isNullOrEmpty()
                        && localVersion == configs.auditVersion
                Log.d(TAG, "isAuditVersion=${ConfigManager.isAuditVersion} (local=$localVersion, audit=${configs.auditVersion})")
                // Non-blank notice contents are joined with a blank line between them. If none
                // remain, the single notice field is used when it is non-blank; otherwise the
                // result is null.
                ConfigManager.currentNotice = configs.notices
                    ?.mapNotNull { it.content?.takeIf { c -> c.isNotBlank() } }
                    ?.takeIf { it.isNotEmpty() }?.joinToString("\n\n")
                    ?: configs.notice?.takeIf { it.isNotBlank() }
                Log.d(TAG, "fetch() currentNotice=${ConfigManager.currentNotice}")
                // The list is copied under its lock and the listeners are called outside it, so a
                // change to the list during a callback does not disturb the loop. An exception
                // from one listener is logged, and the rest still run.
                synchronized(ConfigManager.listeners) { ConfigManager.listeners.toList() }.forEach {
                    try { it.applyConfigs(configs) } catch (e: Exception) {
                        Log.e(TAG, "Listener threw exception", e)
                    }
                }
            }
            else -> Unit
        }
    }
}
