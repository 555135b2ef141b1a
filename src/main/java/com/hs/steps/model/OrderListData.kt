/*
 * Gson maps one page of OrderItem entries together with its paging counters.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * If keys are missing, the defaults are page 1, page size 20 and an empty items list.
 */
data class OrderListData(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("page")
    val page: Int = 1,
    @SerializedName("pageSize")
    val pageSize: Int = 20,
    @SerializedName("items")
    val items: List<OrderItem> = emptyList()
)
