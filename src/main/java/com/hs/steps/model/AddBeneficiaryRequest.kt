package com.hs.steps.model

import com.google.gson.annotations.SerializedName

/**
 * Add beneficiary request body.
 */
data class AddBeneficiaryRequest(
    @SerializedName("isSandbox") val isSandbox: Boolean,
    @SerializedName("beneId") val beneId: String,
    @SerializedName("beneficiaryName") val beneficiaryName: String,
    @SerializedName("bankAccountNumber") val bankAccountNumber: String,
    @SerializedName("bankIfsc") val bankIfsc: String,
    @SerializedName("vpa") val vpa: String = "",
    @SerializedName("gaid") val gaid: String = "",
    @SerializedName("userId") val userId: Long = 0L
)
