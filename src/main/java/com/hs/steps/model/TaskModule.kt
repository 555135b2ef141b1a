/*
 * Gson-mapped model for a titled module of server tasks, with its type, product, style and sort
 * values.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps these defaults
 * for keys the JSON omits.
 */
data class TaskModule(
    @SerializedName("title") val title: String = "",
    @SerializedName("moduleType") val moduleType: Int = 0,
    @SerializedName("productId") val productId: Int = 0,
    @SerializedName("styleType") val styleType: Int = 0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("taskList") val taskList: List<ServerTask> = emptyList()
)
