package app.ads.reporting

import app.reward2.RewardManager
import com.dallavik.family.FamilySupportBridge
import kotlin.jvm.functions.Function4

/**
 * Ledger forwarders taking (source, amount, description, value); [kind] selects
 * a spend or earn record through [RewardManager] or [FamilySupportBridge].
 */
internal class LedgerLambda(private val kind: Int) :
    Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        return when (kind) {
            0 -> {
                // A Long amount or a Float value fails these casts. Callers must pass exactly Int
                // and Double.
                val p1c = p1 as kotlin.String
                val p2c = p2 as kotlin.Int
                val p3c = p3 as kotlin.String
                val p4c = p4 as kotlin.Double
                // Kinds 0 and 1 differ only in the "SPEND" or "EARN" tag. The value (fourth
                // argument) moves to third position and the description to fifth.
                RewardManager.recordRewardAsync(
                    p1c,
                    p2c,
                    p4c,
                    null,
                    p3c,
                    "SPEND",
                )
            }
            1 -> {
                val p1c = p1 as kotlin.String
                val p2c = p2 as kotlin.Int
                val p3c = p3 as kotlin.String
                val p4c = p4 as kotlin.Double
                RewardManager.recordRewardAsync(
                    p1c,
                    p2c,
                    p4c,
                    null,
                    p3c,
                    "EARN",
                )
            }
            2 -> {
                val p1c = p1 as kotlin.String
                val p2c = p2 as kotlin.Int
                val p3c = p3 as kotlin.String
                val p4c = p4 as kotlin.Double
                // The family bridge takes the arguments in their original order. Any kind other
                // than 0, 1 or 2 records a spend.
                FamilySupportBridge.recordEarnFallback(p1c, p2c, p3c, p4c)
            }
            else -> {
                val p1c = p1 as kotlin.String
                val p2c = p2 as kotlin.Int
                val p3c = p3 as kotlin.String
                val p4c = p4 as kotlin.Double
                FamilySupportBridge.recordSpendFallback(p1c, p2c, p3c, p4c)
            }
        }
    }
}
