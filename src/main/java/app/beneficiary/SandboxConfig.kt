package app.beneficiary

import com.dalvetix.carbon.tracker.reward.BuildConfig

/** Where and how the cash-out transfer calls go: the app's server (`app.server.url`), production or sandbox. */
object SandboxConfig {
    const val HEADER_BENEFICIARY_TOKEN = "X-Beneficiary-Token"
    const val BENEFICIARY_TOKEN = ""
    const val CONTENT_TYPE_JSON = "application/json; charset=utf-8"
    const val USER_AGENT = "CarbonTracker"
    const val CONNECT_TIMEOUT = 15_000L
    const val READ_TIMEOUT = 30_000L

    private val serverUrl get() = System.getProperty("app.server.url") ?: BuildConfig.SERVER_URL

    fun getQueryUrl(isSandbox: Boolean, uniqueId: String) =
        "${serverUrl}api/cashfree/transfer/status?isSandbox=$isSandbox&unique_identification=${java.net.URLEncoder.encode(uniqueId, "UTF-8")}"
}
