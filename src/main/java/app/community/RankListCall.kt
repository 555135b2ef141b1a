package app.community

import com.hs.steps.api.ApiServiceProvider

suspend fun rankListCall(): Any? {
    // As with the health call, no success check is made here.
    val r = ApiServiceProvider.getApiService().getRankListCoroutine()
    return r
}
