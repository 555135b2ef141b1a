/*
 * Wraps a Gson-parsed server reply: a status code, a message and an optional typed payload.
 */
package com.dallavik.login

import com.google.gson.annotations.SerializedName

data class LoginBaseResponse<T>(
    val code: Int,
    @SerializedName(value = "msg", alternate = ["message"])
    val msg: String?,
    val data: T?
) {
    /**
     * Only code 0 counts as success, and data may still be null then.
     */
    fun isSuccess(): Boolean = code == 0
}
