/*
 * Checks pending_rewards for a row carrying the grant's id. When none is found, it records a
 * COMPENSATION EARN row built from the grant, the current coin balance and the current rate.
 */
package app.reward2

import app.tasks3.TaskManager
import com.android.coin.CoinGrant
import com.android.log.LogManager

class RepairMissingRecordAction(private val grant: CoinGrant) {

    suspend fun execute() {
        // run gives unqualified access to RewardManager's dbHelper, balanceAccessor,
        // recordRewardRow and ratioProvider.
        RewardManager.run {
            // The query fetches at most one record_id, and moveToFirst returns true exactly when a
            // matching row exists.
            val has = dbHelper.readableDatabase.query(
                "pending_rewards",
                arrayOf("record_id"),
                "grant_id = ?", arrayOf(grant.grantId),
                null, null, null, "1"
            ).use { it.moveToFirst() }

            // A grant marked as applied must have a local record; write one if it is missing.
            if (!has) {
                LogManager.w(
                    "RewardManager",
                    "Grant ${grant.grantId} applied in SP but missing DB record, repairing..."
                )
                // Fails fast when the balance accessor was never initialized.
                balanceAccessor
                // The grant id fills both grantId and relatedId, and a null reason falls back to
                // "compensation".
                recordRewardRow(
                    type = "COMPENSATION",
                    amount = grant.amount,
                    balance = TaskManager.coinBalance.get(),
                    mode = "NORMAL",
                    displayAmount = grant.value,
                    grantId = grant.grantId,
                    description = grant.reason ?: "compensation",
                    claimType = "EARN",
                    eventRate = ratioProvider().toInt(),
                    relatedId = grant.grantId
                )
            }
        }
    }
}
