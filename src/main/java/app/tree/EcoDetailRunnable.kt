/*
 * Runs a two-step sequence posted on the eco detail screen. Kind 0 animates the tree stage and
 * then posts kind 1 on the root view 800 ms later. Kind 1 shows the full tree dialog, whose
 * positive button uses a DialogClickHandler of kind 1.
 */
package app.tree

import androidx.appcompat.app.AlertDialog
import app.ui.DialogClickHandler
import com.dallavik.eco.EcoDetailActivity
import com.dallavik.eco.R

class EcoDetailRunnable(
    val activity: EcoDetailActivity,
    kind: Int,
) : Runnable {
    val kind: Int = kind
    override fun run() {
        val activity = this.activity

        when (kind) {
            0 -> {
                // Each step runs from a posted callback that may fire after the activity has
                // finished, so both steps check the activity's state first.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.animateTreeStage()
                    activity.binding.root.postDelayed(EcoDetailRunnable(activity, 1), 800L)
                }
            }

            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val builder = AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.eco_full_tree_title))
                    // message and positive button are set on the builder
                    builder.setMessage(activity.getString(R.string.eco_full_tree_message))
                    val buttonText = activity.getString(R.string.eco_plant_new_tree)
                    val listener = DialogClickHandler(activity, 1)
                    builder.setPositiveButton(buttonText, listener)
                    builder.show()
                }
            }
        }
    }
}
