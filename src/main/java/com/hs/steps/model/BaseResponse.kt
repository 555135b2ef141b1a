/*
 * Generic envelope carrying a status code, message and typed payload.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class BaseResponse<T>(
    val code: Int,
    @SerializedName(value = "msg", alternate = ["message"]) val msg: String?,
    val data: T?
) {
    /**
     * Only code 0 counts as success.
     */
    val isSuccess: Boolean
        get() = code == 0
}
