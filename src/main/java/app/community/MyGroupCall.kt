/*
 * Fetches the group via getMyGroup, throwing on failure or null data.
 */
package app.community

import com.hs.steps.api.ApiServiceProvider

suspend fun myGroupCall(): Any? {
    val r = ApiServiceProvider.getApiService().getMyGroup()
    if (!r.isSuccess || r.data == null) throw Exception(r.message.ifEmpty { "failed" })
    return r.data
}
