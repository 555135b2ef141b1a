/*
 * Defines a Gson-mapped transfer record nested in a Context-holding storage class; each JSON key
 * matches its property name, so renaming a property leaves the stored key unchanged.
 */
package com.hs.steps.utils

import android.content.Context

import com.google.gson.annotations.SerializedName

class BeneficiaryStorage(private val context: Context) {

    data class TransferRecord(
        @SerializedName("uniqueId") val uniqueId: String,
        @SerializedName("amount") val amount: String,
        @SerializedName("beneId") val beneId: String,
        @SerializedName("statusCode") val statusCode: Int,
        @SerializedName("timestamp") val timestamp: Long,
    )
}
