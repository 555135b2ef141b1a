/*
 * Fetches orders for a query through safeApiCall, casting the call's result to OrderListData.
 */
package app.steps.ui

import app.community.getOrdersAction
import com.android.network.NetworkResult
import com.hs.steps.model.OrderListData

suspend fun remoteFetch(query: String): NetworkResult<OrderListData> =
    NetworkResult.safeApiCall {
        getOrdersAction(query) as OrderListData
    }
