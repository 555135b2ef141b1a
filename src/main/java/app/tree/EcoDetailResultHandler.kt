package app.tree

import O1.r0_2
import O1.t_2
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.edit
import com.android.core.ui.dpToPx
import com.dallavik.eco.EcoDetailActivity

/**
 * Serves two roles: it handles an activity result, and applies window insets to a view, where kind
 * picks the inset branch.
 */
class EcoDetailResultHandler(
    val activity: EcoDetailActivity,
    kind: Int,
) : h.b_2<h.a_2>, t_2 {
    val kind: Int = kind

    override fun onActivityResult(result: h.a_2) {
        val activity: EcoDetailActivity = this.activity

        // Nothing changes unless result.a is -1 and the result carries a species_id extra.
        if (result.a != -1) return
        val speciesId: String = result.b?.getStringExtra("species_id") ?: return

        // unknown ids fall back to the default species
        val species: EcoPrefs =
            EcoPrefs.values().firstOrNull { it.id == speciesId } ?: EcoPrefs.defaultSpecies
        val sp = activity.getSharedPreferences("eco_impact", 0)
        // The species threshold is taken off the claimed grams, floored at zero: 200 claimed with
        // a threshold of 150 stores 50, while 120 stores 0.
        val grams: Float =
            (EcoImpact.getClaimedGrams(activity) - species.threshold).coerceAtLeast(0.0f)
        val stage: TreeStage =
            TreeStage.stageFor(grams)

        // Every accepted result bumps trees_grown_count by one; commit = false writes
        // asynchronously.
        sp.edit(commit = false) {
            putInt(
                "trees_grown_count",
                sp.getInt("trees_grown_count", 0) + 1
            )
            putFloat("claimed_energy_grams", grams)
            putBoolean("full_tree_notified", stage == TreeStage.FULL_TREE)
            putInt("last_notified_stage_index", stage.index)
        }

        activity.refreshStageViews()
    }

    override fun u(v: View, insets: r0_2): r0_2 {
        // Kind 1 sets the top margin to 8dp plus the top inset; other kinds set the height to
        // 200dp plus the bottom inset.
        when (kind) {
            1 -> {
                val top: Int = insets.a.f(1).b
                val params = v.layoutParams as FrameLayout.LayoutParams
                params.topMargin = 8.dpToPx(activity) + top
                v.layoutParams = params
            }

            else -> {
                val bottom: Int = insets.a.f(2).d
                val params = v.layoutParams as LinearLayout.LayoutParams
                params.height = 200.dpToPx(activity) + bottom
                v.layoutParams = params
            }
        }

        // Insets are returned unchanged, so they are not consumed.
        return insets
    }

}
