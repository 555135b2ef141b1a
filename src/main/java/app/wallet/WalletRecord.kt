/*
 * One wallet entry. The timestamp is epoch milliseconds, as passed to Date.
 */
package app.wallet

data class WalletRecord(
    val amount: Long,
    val source: String,
    val timestamp: Long,
    val description: String?,
    val sourceId: String?,
    val adValue: Double
)
