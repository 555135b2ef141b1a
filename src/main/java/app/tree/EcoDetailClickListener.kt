/*
 * Handles clicks on the eco detail screen, with the action chosen by kind. Kind 0 closes the
 * activity and kind 1 runs the tree stage animation. Any other value opens TreeSelectionActivity
 * through the activity's result launcher, passing the claimed grams as energy_grams.
 */
package app.tree

import android.content.Intent
import android.view.View
import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.TreeSelectionActivity

class EcoDetailClickListener : View.OnClickListener {
    val kind: Int
    val activity: EcoDetailActivity

    constructor(activity: EcoDetailActivity, flags: Int) : super() {
        this.kind = flags
        this.activity = activity
    }

    override fun onClick(view: View) {
        val activity: EcoDetailActivity = this.activity
        when (kind) {
            0 -> activity.finish()
            1 -> activity.animateTreeStage()
            else -> activity.resultLauncher.launch(
                Intent(activity, TreeSelectionActivity::class.java).putExtra(
                    "energy_grams",
                    EcoImpact.getClaimedGrams(activity)
                )
            )
        }
    }
}
