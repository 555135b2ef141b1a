/*
 * Transfer result model that can be read by either Gson or kotlinx.serialization.
 */
package com.hs.steps.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * For kotlinx, statusCode and uniqueIdentification have no defaults, so both must be present in
 * the JSON.
 */
@Serializable
data class TransferResponse(
    val statusCode: Int,
    val message: String? = null,
    val code: String? = null,
    val des: String? = null,
    val errCode: String? = null,
    @SerializedName("unique_identification") @SerialName("unique_identification") val uniqueIdentification: String?
)
