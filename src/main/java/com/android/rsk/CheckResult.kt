/*
 * Holds one check's risk level and reason; GuardManager persists only level-1 results.
 */
package com.android.rsk

data class CheckResult(val risk: Int = 0, val reason: String = "") {
    companion object {
        @JvmField
        val NONE = CheckResult(0, "")
    }

    /**
     * High is 1 and medium is 2, so never rank risks by numeric size.
     */
    val isHighRisk: Boolean get() = risk == 1
    val isMediumRisk: Boolean get() = risk == 2
    val hasRisk: Boolean get() = risk > 0
}
