/*
 * Holds one task record parsed from JSON by Gson, with each property bound to the key in its
 * SerializedName annotation. Every parameter has a default, so a key missing from the JSON keeps
 * that default. status starts at 1, while the other numbers start at 0.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * signExtra and continuousSignDay default to null, not to an empty list or zero, so readers must
 * check for null. Each SignExtra holds its point as a string, while point here is an Int.
 */
data class ServerTask(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("subtitle") val subtitle: String = "",
    @SerializedName("taskType") val taskType: Int = 0,
    @SerializedName("productId") val productId: Int = 0,
    @SerializedName("point") val point: Int = 0,
    @SerializedName("sort") val sort: Int = 0,
    @SerializedName("finishedNumber") val finishedNumber: Int = 0,
    @SerializedName("finishCondition") val finishCondition: Int = 0,
    @SerializedName("finishNumber") val finishNumber: Int = 0,
    @SerializedName("eventTaskName") val eventTaskName: String = "",
    @SerializedName("actionContent") val actionContent: String = "",
    @SerializedName("actionValue") val actionValue: String = "",
    @SerializedName("backgroundImg") val backgroundImg: String = "",
    @SerializedName("isPopAd") val isPopAd: Int = 0,
    @SerializedName("status") val status: Int = 1,
    @SerializedName("isDynamicPoint") val isDynamicPoint: Int = 0,
    @SerializedName("signExtra") val signExtra: List<SignExtra>? = null,
    @SerializedName("continuousSignDay") val continuousSignDay: Int? = null,
    @SerializedName("adValue") val adValue: Double = 0.0
)
