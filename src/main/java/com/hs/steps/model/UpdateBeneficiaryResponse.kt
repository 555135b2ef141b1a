package com.hs.steps.model

/**
 * Update beneficiary response
 */
data class UpdateBeneficiaryResponse(
    val statusCode: Int,
    val message: String? = null,
    val code: String? = null,
    val des: String? = null,
    val errCode: String? = null,
    val beneficiaryName: String? = null,
    val bankAccountNumber: String? = null,
    val bankIfsc: String? = null
)
