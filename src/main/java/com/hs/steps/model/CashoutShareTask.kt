/*
 * Holds one cash-out share task; rejectReason defaults to null when absent.
 */
package com.hs.steps.model

data class CashoutShareTask(
    val uniqueId: String,
    val amount: String,
    val status: Int,
    val rejectReason: String? = null
)
