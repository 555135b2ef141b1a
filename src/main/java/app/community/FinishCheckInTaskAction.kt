/*
 * Reports check-in completion to the server after signing the parameters; any exception is logged
 * and sent to analytics, so callers never see a failure.
 */
package app.community

import android.util.Log
import app.analytics.AnalyticsManager
import com.hs.steps.api.ApiServiceProvider

/**
 * Community —— 上报签到任务的动作。
 *
 * 调用 `finishTask` API 告诉服务端签到任务已完成；
 * 失败时只记录日志并上报埋点，不向外抛出。
 */
class FinishCheckInTaskAction(
    private val uuid: String,
    private val deviceId: String,
    private val taskId: Int,
    private val timeZone: String
) {

    suspend operator fun invoke() {
        try {
            val innerRepo = TaskApiRepository
            val map = linkedMapOf(
                "uuid" to uuid,
                "deviceId" to deviceId,
                "taskId" to taskId.toString(),
                "timeZone" to timeZone,
                "language" to "en"
            )
            // The sign is computed over the five entries before it is added, in the insertion
            // order that linkedMapOf keeps.
            map["sign"] = innerRepo.buildSign(map)
            val response = ApiServiceProvider.getApiService()
                .finishTask("YOUR_APP_ID", map)
            // The response code is only logged here; a non-success code is not treated as an
            // error.
            Log.d(
                "TaskApiRepository", "finishTask[check_in->$taskId]: code=${response.code} " +
                        "point=${response.data?.point} isFinish=${response.data?.isFinish}"
            )
        } catch (e: Exception) {
            Log.w("TaskApiRepository", "finishTask[check_in] failed: ${e.message}")
            AnalyticsManager.trackError(
                "task_finish_report_fail",
                e.message ?: "unknown"
            )
        }
    }
}
