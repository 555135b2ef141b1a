package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

/**
 * API response envelope: { code, message, data }.
 * A code of 0 means success.
 */
data class FamilyApiResponse<T>(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("data") val data: T? = null,
) {
    /**
     * Success depends only on code; data can still be null when code is 0.
     */
    val isSuccess: Boolean get() = code == 0
}
