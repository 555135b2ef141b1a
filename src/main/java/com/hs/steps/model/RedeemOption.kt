/*
 * One redeem choice with its amount, coin cost and requirements; adValueDeduction is recomputed on
 * each read, e.g. coinCost 9000 gives 9000/90000.0 + 0.03 = 0.13.
 */
package com.hs.steps.model

data class RedeemOption(
    val id: Int,
    val amount: Int,
    val coinCost: Int,
    val adNub: Int,
    val requiredAdValue: Double = 0.0,
    val requiredInvites: Int = 0,
    val isHistorical: Boolean = false,
    val isDuplicate: Boolean = false
) {
    // Formula for ad_value deduction
    val adValueDeduction: Double
        get() = (coinCost / 90000.0 + 0.03)
}
