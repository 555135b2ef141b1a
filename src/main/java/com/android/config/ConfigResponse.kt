/*
 * Holds a backend reply parsed by Gson: a status code, a message and optional remote configs.
 */
package com.android.config

import com.google.gson.annotations.SerializedName

/**
 * Only code 0 counts as success; configs stays null when the JSON omits it.
 */
data class ConfigResponse(
    @SerializedName("code")
    val code: Int,

    @SerializedName("message")
    val message: String,

    @SerializedName("configs")
    val configs: RemoteConfigs?
) {
    /** 0 表示成功 */
    fun isSuccess(): Boolean = code == 0
}
