/*
 * Fetches the first page of up to fifty orders and turns any failure into an ApiException that
 * carries the response code.
 */
package app.community

import com.android.network.ApiException
import app.analytics.EventTracker

/**
 * 获取订单列表（每页 50 单）
 * 401 时上报 unauthorized 并调用 ensureSession
 */
suspend fun getOrdersAction(orderType: String): Any {
    // The orderType argument is sent as beneId.
    val response = com.hs.steps.api.ApiServiceProvider.getApiService().getOrders(
        beneId = orderType,
        isSandbox = false,
        page = 1,
        pageSize = 50
    )
    when {
        // A 401 is checked before the general failure branch, so it is tracked and ensureSession
        // runs before the throw.
        response.code == 401 -> {
            EventTracker.trackErrorEvent("biz_unauthorized", response.msg ?: "")
            user.session.UserManager.ensureSession()
            throw ApiException(response.code, response.msg ?: "")
        }
        !response.isSuccess -> throw ApiException(response.code, response.msg ?: "")
        response.data == null -> throw ApiException(
            response.code,
            response.msg?.takeIf { it.isNotEmpty() } ?: "Empty data"
        )
        else -> return response.data!!
    }
}
