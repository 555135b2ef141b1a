/*
 * Uploads health data and tracks a success or failure event, returning the wrapped result
 * unchanged.
 */
package app.community

import com.android.network.NetworkResult
import com.hs.steps.model.HealthRequest
import app.analytics.EventTracker

/**
 * 上传健康数据，并上报成功 / 失败事件
 */
suspend fun uploadHealthDataWithTrack(request: HealthRequest): NetworkResult<Void?> {
    val result = com.android.network.NetworkResult.safeApiCall<Void?> {
        com.hs.steps.api.ApiServiceProvider.getApiService().getHealthAnalysisCoroutine(request)
        // The response body is dropped and the block yields null, so only success or error reaches
        // the caller.
        null
    }
    if (result.isSuccess) {
        EventTracker.trackSimpleEvent("health_data_success")
    } else if (result is NetworkResult.Error) {
        EventTracker.trackErrorEvent("health_data_fail", result.message ?: "unknown")
    }
    return result
}
