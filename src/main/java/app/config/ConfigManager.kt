package app.config

import app.steps.StepsThemeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 远程配置管理器。
 */
object ConfigManager {

    /** 拉取失败时的回调（事件名, 详情） */
    var failureHandler: ((String, String) -> Any?)? = null

    var api: ConfigApi? = null
    var deviceInfo: DeviceInfo? = null
    /**
     * SupervisorJob keeps one failed child from cancelling the others in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A plain ArrayList, so lock on it for every access, as ConfigFetchHandler does.
     */
    val listeners = ArrayList<StepsThemeListener>()

    @Volatile
    var lastFetchTime: Long = 0L

    /** 最近一次拉取到的公告文本 */
    @Volatile
    var currentNotice: String? = null

    /** 是否为审核版本（本地版本与后台 init 返回的 auditVersion 一致） */
    @Volatile
    var isAuditVersion: Boolean = false

    /** Entry point, called at start-up: keeps the api and device info and fetches the configs. */
    fun init(api: ConfigApi, deviceInfo: DeviceInfo) {
        this.api = api
        this.deviceInfo = deviceInfo
        scope.launch { ConfigFetchHandler(api, deviceInfo)() }
    }
}
