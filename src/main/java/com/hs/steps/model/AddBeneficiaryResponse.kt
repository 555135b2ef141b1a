package com.hs.steps.model

/**
 * Add beneficiary API response.
 */
data class AddBeneficiaryResponse(
    val statusCode: Int,
    val message: String? = null,
    val code: String? = null,
    val des: String? = null,
    val errCode: String? = null,
    val beneficiaryName: String? = null,
    val bankAccountNumber: String? = null,
    val bankIfsc: String? = null
)
