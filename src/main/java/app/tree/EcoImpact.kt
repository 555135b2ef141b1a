package app.tree

import android.content.Context

/**
 * Eco-impact calculations and the claimed-energy state kept in the
 * "eco_impact" preferences.
 */
object EcoImpact {

    // ─── Test mode ──────────────────────────────────────────────────────
    // When on, a claim needs 50 steps and adds 5g instead of 1000 steps and 10g.
    var testMode = false

    private val KM_PER_1000_STEPS = 0.75f     // ~0.75km per 1000 steps (stride)
    val treeGrams = 500
    /**
     * Three days in milliseconds, 259,200,000.
     */
    private val BUBBLE_EXPIRY_MS = 3 * 24 * 60 * 60 * 1000L      // 3 days

    // ─── Calculations ────────────────────────────────────────────────────

    fun claimEnergy(context: Context): Float {
        // Each call claims at most once, even when several thresholds' worth of steps are waiting.
        // This check may also clear expired steps first.
        if (getUnclaimedSteps(context) >= getClaimStepThreshold()) {
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val newClaimed = getClaimedGrams(context) + (if (testMode) 5f else 10f)
            // Advance the pointer by exactly one claim's worth of steps
            val newLastClaimedSteps = getLastClaimedSteps(context) + getClaimStepThreshold()

            // Moving the pointer by one threshold keeps leftover steps claimable. With the pointer
            // at 0 and 2500 total, one claim moves it to 1000 and leaves 1500.
            prefs.edit().apply {
                putFloat(KEY_CLAIMED, newClaimed)
                putLong(KEY_LAST_CLAIMED_STEPS, newLastClaimedSteps)
                // Each claim restarts the expiry clock, so the three days count from the last
                // claim.
                putLong(KEY_BUBBLE_START_TIME, System.currentTimeMillis())
                apply()
            }

            return newClaimed
        }
        return getClaimedGrams(context)
    }


    /**
     * 1000 steps give 0.75 km, then times 120 and 0.3, which is 27g.
     */
    fun stepsToGrams(totalSteps: Long): Float =
        (totalSteps * KM_PER_1000_STEPS / 1000f) * 120f * 0.3f

    /** Distance figure shown in km for the given steps. */
    fun stepsToKm(totalSteps: Long): Float =
        (totalSteps * KM_PER_1000_STEPS / 1000f)

    /** Grams still missing to reach the next tree stage, or 0 when there is no next stage. */
    fun remainingToNextTree(context: Context): Float {
        val currentGrams = getClaimedGrams(context)
        val nextStage = EcoStage.next(EcoStage.fromGrams(currentGrams))
        if (nextStage != null) {
            val gap = nextStage.requiredGrams(treeGrams) - currentGrams
            // A negative gap means the next stage is already passed, so 0 is returned.
            if (gap >= 0f) return gap
        }
        return 0f
    }

    /** Format weight smartly — use grams for small amounts, kg for large. */
    fun formatWeight(grams: Float): String = when {
        // Below 1000 grams the value is rounded to whole grams, so 999.6 shows as "1000g".
        grams >= 1000f -> "%.1fkg".format(grams / 1000f)
        else           -> "%.0fg".format(grams)
    }

    fun formatShortNumber(value: Float): String =
        if (value >= 10f) "%.0f".format(value) else "%.1f".format(value)

    // ─── Persistence helpers ─────────────────────────────────────────────

    private val PREFS_NAME = "eco_impact"
    private val KEY_CLAIMED = "claimed_energy_grams"
    private val KEY_LAST_CLAIMED_STEPS = "last_claimed_steps"
    private val KEY_BUBBLE_START_TIME = "bubble_start_time"
    private val KEY_TOTAL_STEPS = "total_steps"

    fun getClaimedGrams(context: Context): Float =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getFloat(KEY_CLAIMED, 0f)

    /** Returns the total steps recorded as of the last claim click. */
    fun getLastClaimedSteps(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The key check, not a default, makes this first-time setup run only once.
        if (prefs.contains(KEY_LAST_CLAIMED_STEPS)) {
            return prefs.getLong(KEY_LAST_CLAIMED_STEPS, 0L)
        } else {
            // No pointer stored yet: start one claim threshold behind total_steps,
            // so one claim is available right away.
            val total = prefs.getLong(KEY_TOTAL_STEPS, 0L)
            // Clamped at 0, so under one threshold of total steps the pointer starts at 0. With
            // 3200 total it starts at 2200.
            val migratedLast = maxOf(0L, total - getClaimStepThreshold())
            prefs.edit().apply {
                putLong(KEY_LAST_CLAIMED_STEPS, migratedLast)
                putLong(KEY_BUBBLE_START_TIME, System.currentTimeMillis())
                apply()
            }
            return migratedLast
        }
    }

    /** Returns the steps walked since the last claim click. */
    fun getUnclaimedSteps(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cur = System.currentTimeMillis()
        // With no start time stored it defaults to now, so a first read never expires.
        val start = prefs.getLong(KEY_BUBBLE_START_TIME, cur)
        // After more than three days since the bubble started, the waiting steps are dropped
        // rather than claimed.
        if (cur - start > BUBBLE_EXPIRY_MS) {
            // Reset: Jump lastClaimed directly to CUR total to clear the queue
            val total = prefs.getLong(KEY_TOTAL_STEPS, 0L)
            prefs.edit().apply {
                putLong(KEY_LAST_CLAIMED_STEPS, total)
                putLong(KEY_BUBBLE_START_TIME, cur)
                apply()
            }
            return 0L
        }
        // If the pointer is ahead of total steps, this is clamped to 0 instead of going negative.
        val gap = getTotalSteps(context) - getLastClaimedSteps(context)
        return if (gap < 0) 0L else gap
    }

    /**
     * Returns how many steps are required to unlock one claim.
     * Normally 1000 steps per 10g claim; in test mode 50 steps per 5g claim.
     */
    fun getClaimStepThreshold(): Int = if (testMode) 50 else 1000

    fun getTotalSteps(context: Context): Long =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_TOTAL_STEPS, 0L)

    fun getTreeStage(context: Context): EcoStage {
        val grams = getClaimedGrams(context)
        return EcoStage.fromGrams(grams)
    }

    /** CO2 saved by all steps counted so far, in grams. */
    fun getTotalSavedCo2Grams(context: Context): Float = stepsToGrams(getTotalSteps(context))

    /** Whole days one tree needs to take up that CO2, at 22000g a year (60.27g a day). */
    fun getTotalTreeDays(context: Context): Long = (getTotalSavedCo2Grams(context) / 60.27f).toLong()
}
