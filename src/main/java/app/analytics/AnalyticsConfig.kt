package app.analytics

/** 初始化参数 */
data class AnalyticsConfig(
    val androidId: String,
    val isMainProcess: Boolean,
    val matomoUrl: String = "https://tracker.example/matomoapp/matomo.php",
    val matomoMainSiteId: Int = 8,
    val matomoServiceSiteId: Int = 9,
    val appVersion: String = "1.0.9",
    val attribution: SessionTracker? = null
)
