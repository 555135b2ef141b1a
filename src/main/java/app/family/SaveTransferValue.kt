/*
 * Keeps one id:amount entry per transfer in the comma-separated transfer_values preference, then
 * marks the transfer as spent in FamilyStore.
 */
package app.family

class SaveTransferValue(
    private val transferId: String,
    private val amount: Double,
) {
    suspend operator fun invoke() {
        val prefs2 = FamilyStore.prefs
        val existing = prefs2.getString("transfer_values", "")
        // Blank pieces are dropped, so a missing or empty preference gives an empty list.
        val savedMap = (existing ?: "").split(",").filter { it.isNotBlank() }.toMutableList()
        // Replace any earlier value stored for this transfer.
        savedMap.removeAll { str -> str.startsWith("$transferId:") }
        // For example, "a:1.5,b:2.0" saved for a with 3.0 becomes "b:2.0,a:3.0".
        savedMap.add("$transferId:$amount")
        prefs2.edit().putString("transfer_values", savedMap.joinToString(",")).apply()
        FamilyStore.markTransferSpent(transferId)
    }
}
