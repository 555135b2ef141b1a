/*
 * Reads today's steps from the launching intent and the stored totals and tree state through
 * EcoImpact, then writes formatted figures into the activity's binding views. load must run on a
 * coroutine whose context may touch views, since it sets them both before and after suspending on
 * the IO dispatcher. Grams come from steps at 0.027g each (0.75km per 1000 steps × 120 × 0.3), and
 * the bottle counts divide those grams by 60.27. The facts container is cleared and rebuilt on
 * each call.
 */
package app.tree

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx
import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fills EcoDetailActivity with today's, total and collective impact,
 * the tree progress and the list of eco facts.
 */
class EcoDetailLoader(private val activity: EcoDetailActivity) {

    suspend fun load() {
        val act = activity
        // A missing extra counts as zero steps, so the hero row then shows 0g, 0, 0.0 and 0.0km.
        val stepsForChest = act.intent.getIntExtra("today_steps", 0)
        val sTodayG = EcoImpact.stepsToGrams(stepsForChest.toLong())
        // For 10000 steps this gives 270g, and 270 divided by 60.27 is about 4.48, which
        // formatShortNumber shows as 4.5.
        val sTodayBottles = EcoImpact.stepsToGrams(stepsForChest.toLong()) / 60.27f
        val sTodayKm = EcoImpact.stepsToKm(stepsForChest.toLong())

        act.binding.tvHeroCo2.text = EcoImpact.formatWeight(sTodayG)
        act.binding.tvHeroSteps.text = String.format("%,d", stepsForChest)
        act.binding.tvHeroTreeDays.text = EcoImpact.formatShortNumber(sTodayBottles)
        act.binding.tvHeroDistance.text = String.format("%.1fkm", sTodayKm)

        val totalSteps = EcoImpact.getTotalSteps(act)
        val tG = EcoImpact.stepsToGrams(totalSteps)
        val tKm = EcoImpact.stepsToKm(totalSteps)
        act.refreshStageViews()

        val pSt = act.getSharedPreferences("eco_impact", Context.MODE_PRIVATE)
        val treesGrown = pSt.getInt("trees_grown_count", 0)
        val currentGrams = EcoImpact.getClaimedGrams(act)
        val tree = EcoStage.FULL_TREE
        val threshold = tree.requiredGrams(500)
        val stage = EcoImpact.getTreeStage(act)

        act.binding.tvTreesGrown.text = treesGrown.toString()
        // Claimed grams as a percentage of the full-tree threshold; for example 250g against a
        // threshold of 500 gives 50.
        act.binding.pbTreeProgress.progress = (currentGrams / threshold * 100).toInt()
        act.binding.tvTreeProgressHint.text = if (stage == tree) {
            act.getString(R.string.eco_tree_ready_to_plant)
        } else {
            // The stage index is shown one-based, alongside the claimed grams and the threshold.
            act.getString(R.string.eco_tree_cycle_progress, stage.index + 1, currentGrams, threshold)
        }

        act.binding.tvTotalCo2.text = EcoImpact.formatWeight(tG)
        act.binding.tvTotalSteps.text = String.format("%,d", totalSteps)
        act.binding.tvTotalDistance.text = String.format("%.1fkm", tKm)

        // Suspends while the block runs on the IO dispatcher; the week views below are set only
        // after it returns, back on the caller's context.
        val collectiveSteps = withContext(Dispatchers.IO, CalendarWeekLambda())
        val collectiveG = EcoImpact.stepsToGrams(collectiveSteps)
        val collectiveBottles = EcoImpact.stepsToGrams(collectiveSteps) / 60.27f
        act.binding.tvWeekCo2.text = EcoImpact.formatWeight(collectiveG)
        act.binding.tvWeekTrees.text = EcoImpact.formatShortNumber(collectiveBottles)
        act.binding.tvWeekSteps.text = String.format("%,d", collectiveSteps)

        val factsList = listOf(
            act.getString(R.string.eco_fact_1),
            act.getString(R.string.eco_fact_2),
            act.getString(R.string.eco_fact_3),
            act.getString(R.string.eco_fact_4),
            act.getString(R.string.eco_fact_5),
        )
        // Clearing first keeps repeated loads from stacking duplicate facts and call-to-action
        // lines.
        act.binding.llEcoFacts.removeAllViews()
        factsList.forEach { fact ->
            act.binding.llEcoFacts.addView(TextView(act).apply {
                text = "•  $fact"
                setTextColor(ThemeManager.colors.textSecondary)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { bottomMargin = 10.dpToPx(act) }
                setLineSpacing(4f, 1f)
            })
        }
        // The call-to-action is appended after the five facts, so it always ends the list.
        act.binding.llEcoFacts.addView(TextView(act).apply {
            text = act.getString(R.string.eco_cta)
            setTextColor(ThemeManager.colors.success)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTypeface(null, android.graphics.Typeface.BOLD)
            gravity = Gravity.CENTER
            setLineSpacing(6f, 1f)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { topMargin = 16.dpToPx(act) }
        })
    }
}
