/*
 * Applies the tree selection result and sizes two views around the system bars on the eco detail
 * screen. After a species is chosen, its required grams are taken from the claimed energy and the
 * tree count rises. The stage flags are then written to the eco_impact preferences before the
 * stage views refresh. As an insets listener, kind 1 moves a view below the status bar, and any
 * other kind makes a view taller by the navigation bar height.
 */
package app.tree

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.edit
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.android.core.ui.dpToPx
import com.dallavik.eco.EcoDetailActivity

class EcoDetailResultHandler(
    val activity: EcoDetailActivity,
    kind: Int,
) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    val kind: Int = kind

    override fun onActivityResult(result: ActivityResult) {
        val activity: EcoDetailActivity = this.activity

        // Nothing changes unless the result code is RESULT_OK (-1) and the result carries a species_id extra.
        if (result.resultCode != -1) return
        val speciesId: String = result.data?.getStringExtra("species_id") ?: return

        // unknown ids fall back to the default species
        val species: TreeSpecies =
            TreeSpecies.values().firstOrNull { it.id == speciesId } ?: TreeSpecies.defaultSpecies
        val sp = activity.getSharedPreferences("eco_impact", 0)
        // The remainder never goes below zero. For example, 120 claimed grams with a species
        // needing 100 leave 20, while 80 claimed grams leave 0.
        val grams: Float =
            (EcoImpact.getClaimedGrams(activity) - species.requiredGrams).coerceAtLeast(0.0f)
        val stage: EcoStage =
            EcoStage.fromGrams(grams)

        // With commit = false the edit is applied asynchronously, but the in-memory values update
        // at once, so refreshStageViews below already sees them.
        sp.edit(commit = false) {
            putInt(
                "trees_grown_count",
                sp.getInt("trees_grown_count", 0) + 1
            )
            putFloat("claimed_energy_grams", grams)
            // The flags follow the stage of the leftover grams, so a remainder that still reaches
            // FULL_TREE is stored as already notified.
            putBoolean("full_tree_notified", stage == EcoStage.FULL_TREE)
            putInt("last_notified_stage_index", stage.index)
        }

        activity.refreshStageViews()
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val top: Int = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                val params = v.layoutParams as FrameLayout.LayoutParams
                // For example, with density 2 and a 24px status bar, the top margin becomes 16 +
                // 24 = 40px.
                params.topMargin = 8.dpToPx(activity) + top
                v.layoutParams = params
            }

            else -> {
                val bottom: Int = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                val params = v.layoutParams as LinearLayout.LayoutParams
                // The 200dp height grows by the navigation bar inset. For example, at density 2
                // with a 48px bar the height becomes 448px.
                params.height = 200.dpToPx(activity) + bottom
                v.layoutParams = params
            }
        }

        return insets
    }

}
