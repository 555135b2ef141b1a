package app.community

import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.HealthRequest

suspend fun healthAnalysisCall(request: HealthRequest): Any? {
    // The whole response is returned unchecked, so success handling is left to callers.
    val r = ApiServiceProvider.getApiService().getHealthAnalysisCoroutine(request)
    return r
}
