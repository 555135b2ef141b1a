/*
 * Answers the host's eco-support queries by forwarding each one to the EcoImpact object and the
 * EcoStage enum. It turns step counts into CO2 grams, distance and tree equivalents, and maps tree
 * stages to string and drawable resources. initialize copies the sandbox flag and the weekly-steps
 * source onto the shared EcoImpact and StepsUiUpdater objects. updateTodaySteps keeps a running
 * step total in the "eco_impact" SharedPreferences file, turning repeated readings from the same
 * day into increments.
 */
package com.dallavik.eco

import app.tree.EcoConfig
import app.tree.EcoImpact
import app.tree.EcoStage
import app.tree.FallbackWeeklyStepsProvider
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.android.core.eco.EcoSupport
import androidx.core.content.ContextCompat
import app.steps.StepsUiUpdater

/**
 * Implements [com.android.core.eco.EcoSupport.Provider] by delegating
 * to the [EcoImpact] business logic.
 */
object EcoSupportBridge : EcoSupport.Provider {

    /**
     * Writes shared state on other objects and returns nothing, so its effect is visible only
     * through EcoImpact.testMode and StepsUiUpdater.cloudConfig.
     */
    fun initialize(context: Context) {
        EcoImpact.testMode = EcoSupport.sandboxMode
        val provider = EcoSupport.weeklyStepsProvider
        // A null weekly-steps provider from the host is replaced by FallbackWeeklyStepsProvider,
        // so EcoConfig always receives a provider.
        StepsUiUpdater.cloudConfig =
            EcoConfig(provider ?: FallbackWeeklyStepsProvider())
    }

    override fun claimEnergy(context: Context): Float =
        EcoImpact.claimEnergy(context)

    override fun co2SavedGrams(steps: Int): Float =
        EcoImpact.stepsToGrams(steps.toLong())

    override fun distanceSavedKm(steps: Int): Float =
        EcoImpact.stepsToKm(steps.toLong())

    override fun formatCo2(grams: Float): String = EcoImpact.formatWeight(grams)

    override fun formatTreeDays(days: Float): String =
        EcoImpact.formatShortNumber(days)

    override fun getBubbleFillFraction(context: Context): Float {
        // Fill is the share of the claim threshold already walked: 250 unclaimed steps against a
        // 1000-step threshold gives 0.25, and 1500 clamps to 1.
        val steps = EcoImpact.getUnclaimedSteps(context)
        return (steps.toFloat() / EcoImpact.getClaimStepThreshold()).coerceIn(0f, 1f)
    }

    override fun getClaimedEnergyGrams(context: Context): Float =
        EcoImpact.getClaimedGrams(context)

    override fun getEnergyToNextStageGrams(context: Context): Float =
        EcoImpact.remainingToNextTree(context)

    override fun getNextTreeStageName(context: Context): String? {
        // Returns null when the current stage has no successor, so callers must handle the final
        // stage.
        val nextStage = EcoStage.next(EcoImpact.getTreeStage(context)) ?: return null
        val resId = when (nextStage) {
            EcoStage.SPROUT -> R.string.eco_stage_sprout
            EcoStage.SAPLING -> R.string.eco_stage_sapling
            EcoStage.YOUNG_TREE -> R.string.eco_stage_young_tree
            EcoStage.FULL_TREE -> R.string.eco_stage_full_tree
            else -> R.string.eco_stage_sprout
        }
        return context.getString(resId)
    }

    /**
     * Progress within the current stage, not overall. If the stage starts at 100 g and the next at
     * 300 g, then 150 claimed grams gives (150 - 100) / 200 = 0.25.
     */
    override fun getStageProgressFraction(context: Context): Float {
        val claimed = EcoImpact.getClaimedGrams(context)
        val stage = EcoStage.fromGrams(claimed)
        // With no next stage the tree is complete, so the bar reports full.
        val next = EcoStage.next(stage) ?: return 1f
        val threshold = EcoImpact.treeGrams
        val stageStart = stage.requiredGrams(threshold)
        val nextThreshold = next.requiredGrams(threshold)
        val range = nextThreshold - stageStart
        return ((claimed - stageStart) / range).coerceIn(0f, 1f)
    }

    override fun getTotalSteps(context: Context): Long =
        EcoImpact.getTotalSteps(context)

    override fun getTreeStageDrawable(context: Context): Drawable? {
        val resId = EcoImpact.getTreeStage(context).imageRes
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getTreeStageIndex(context: Context): Int =
        EcoImpact.getTreeStage(context).index

    override fun getTreeStageName(context: Context): String {
        val resId = when (EcoImpact.getTreeStage(context)) {
            EcoStage.SEED -> R.string.eco_stage_seed
            EcoStage.SPROUT -> R.string.eco_stage_sprout
            EcoStage.SAPLING -> R.string.eco_stage_sapling
            EcoStage.YOUNG_TREE -> R.string.eco_stage_young_tree
            EcoStage.FULL_TREE -> R.string.eco_stage_full_tree
        }
        return context.getString(resId)
    }

    /**
     * This uses the same comparison that makes getBubbleFillFraction reach 1, so a full bubble and
     * a fraction of 1 agree.
     */
    override fun isEnergyBubbleFull(context: Context): Boolean =
        EcoImpact.getUnclaimedSteps(context) >= EcoImpact.getClaimStepThreshold()

    /**
     * The detail screen receives today's count as the Int extra "today_steps".
     */
    override fun launchActivity(context: Context, todaySteps: Int) {
        context.startActivity(
            Intent(context, EcoDetailActivity::class.java)
                .putExtra("today_steps", todaySteps),
        )
    }

    // Steps whose CO2 savings add up to one tree (22000 g), see treesPlanted.
    override fun stepsPerTree(): Int = 814814

    override fun stepsToNextClaim(context: Context): Int {
        val steps = EcoImpact.getUnclaimedSteps(context)
        val remaining = EcoImpact.getClaimStepThreshold() - steps
        // Once unclaimed steps pass the threshold, the negative remainder is clamped to 0, so
        // callers never see a negative count.
        return (if (remaining < 0L) 0L else remaining).toInt()
    }

    // CO2 grams divided by one tree's daily uptake (22000 g / 365 days).
    override fun treeDaysEquivalent(steps: Int): Float =
        EcoImpact.stepsToGrams(steps.toLong()) / 60.27f

    // Steps to km, then to grams of CO2, then to trees at 22000 g each.
    override fun treesPlanted(totalSteps: Long): Float =
        totalSteps * 0.75f / 1000f * 120f * 0.3f / 22000f

    /**
     * Adds only new steps to the running total. For example, 3000 then 5000 on the same date adds
     * 2000, a lower reading that day adds nothing, and the first reading on a new date adds its
     * full count.
     */
    override fun updateTodaySteps(context: Context, steps: Int, dateStr: String) {
        val prefs = context.getSharedPreferences("eco_impact", Context.MODE_PRIVATE)
        var totalSteps = prefs.getLong("total_steps", 0L)
        val lastDate = prefs.getString("last_date", "") ?: ""
        val lastDaySteps =
            prefs.getInt("last_day_steps", 0)

        // Same day: only the growth since the last stored reading counts, because the caller
        // passes a cumulative daily figure.
        if (dateStr == lastDate) {
            val delta = steps - lastDaySteps
            // Prefs are written only on a positive delta, so a smaller or equal reading leaves
            // last_day_steps at its higher value.
            if (delta > 0) {
                totalSteps += delta.toLong()
                prefs.edit()
                    .putLong("total_steps", totalSteps)
                    .putInt("last_day_steps", steps)
                    .apply()
            }
        } else {
            // New date: the whole count is added and becomes the baseline for later same-day
            // deltas. apply() writes asynchronously.
            totalSteps += steps
            prefs.edit()
                .putLong("total_steps", totalSteps)
                .putString("last_date", dateStr)
                .putInt("last_day_steps", steps)
                .apply()
        }
    }
}
