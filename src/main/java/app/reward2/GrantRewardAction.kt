/*
 * Records one reward row through RewardManager, passing every constructor value through unchanged
 * and adding a rate read from RewardManager.ratioProvider.
 */
package app.reward2

class GrantRewardAction(
    private val type: String,
    private val amount: Int,
    private val currentBalance: Int,
    private val mode: String,
    private val value: Double,
    private val grantId: String,
    private val reason: String,
    private val claimType: String,
    private val relatedId: String
) {

    suspend fun execute() {
        // The rate is read when execute runs, not when the action is built, and is converted with
        // toInt() before being stored.
        val actualRate = RewardManager.ratioProvider().toInt()
        RewardManager.recordRewardRow(
            type,
            amount,
            currentBalance,
            mode,
            value,
            grantId,
            reason,
            claimType,
            actualRate,
            relatedId
        )
    }
}
