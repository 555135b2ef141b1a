/*
 * Fetches operation-position groups with the given request map as parameters and returns the
 * response data.
 */
package app.community

import com.hs.steps.api.ApiServiceProvider
import com.hs.steps.model.OperationPositionGroup

/**
 * Community —— 拉取运营位列表的动作。
 *
 * 请求失败或 data 为空时抛出异常，否则返回 data。
 */
class FetchOperationPositionsAction(private val pendingRequestMap: MutableMap<String, String>) : suspend () -> List<OperationPositionGroup> {

    override suspend fun invoke(): List<OperationPositionGroup> {
        val response = ApiServiceProvider.getApiService().getOperationPositionList(
            "YOUR_APP_ID",
            pendingRequestMap
        )
        // Null data fails like an unsuccessful response; the exception carries the server message,
        // or a fixed text when that message is empty.
        if (!response.isSuccess || response.data == null) {
            throw Exception(response.msg.ifEmpty { "getOperationPositionList failed" })
        }
        return response.data
    }
}
