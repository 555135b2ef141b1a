/*
 * Message API reply envelope: a status code, text under "message" or alternate key "msg", and an
 * optional typed payload.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName

data class MessageApiResponse<T>(
    val code: Int = 0,
    @SerializedName(value = "message", alternate = ["msg"]) val message: String = "",
    val data: T? = null,
) {
    /** Only code 0 counts as success. */
    val isSuccess: Boolean get() = code == 0
}
