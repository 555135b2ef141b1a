/*
 * Calls the invite statistics endpoint with the current token and reports a check mark with the
 * response code, or a cross with the exception type and message on any failure.
 */
package app.steps.ui

import com.hs.steps.api.ApiServiceProvider
import app.steps2.StepUtils

class InviteStatsCheck {
    suspend fun run(): String {
        return try {
            // 调用邀请统计 API
            val token = StepUtils.getInstance().getCurrentToken()
            val api = ApiServiceProvider.beneficiaryService.value
            val response = api.getInviteStats(token)
            "\u2713 code=${response.code}"
        } catch (e: Exception) {
            "\u2717 ${e.javaClass.simpleName}: ${e.message}"
        }
    }
}
