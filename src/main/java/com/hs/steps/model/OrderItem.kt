/*
 * Gson maps one order record from JSON onto these fields. Every field has a default, so
 * all-default Kotlin parameters give a no-arg constructor and any missing key keeps its default.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * amount stays a String and createdAt a raw Long, with no parsing or unit conversion done here.
 */
data class OrderItem(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("cardId")
    val cardId: String = "",
    @SerializedName("unique_identification")
    val uniqueIdentification: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("statusCode")
    val statusCode: Int = 0,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("message")
    val message: String = "",
    @SerializedName("isSandbox")
    val isSandbox: Boolean = false,
    @SerializedName("createdAt")
    val createdAt: Long = 0
)
