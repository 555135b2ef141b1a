/*
 * Plays a short slideshow of the tree growth stages, then offers a button that opens tree
 * selection. Every stage image and the button's appearance are scheduled up front with postDelayed
 * on the image view. Tree selection is started with the forward-result flag and this screen
 * finishes at once, so whatever result the selection screen sets goes back to the screen that
 * opened this one.
 */
package com.dallavik.eco

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.tree.EcoImpact
import app.tree.EcoStage
import com.android.core.theme.BaseThemeActivity
import com.android.core.ui.dpToPx

/**
 * The grown tree's time-lapse: the stage images play from seed to full tree, then the next tree is
 * chosen. The choice is forwarded as this screen's result to the screen that opened it.
 */
class TimelapseVideoActivity : BaseThemeActivity() {
    companion object {
        /**
         * Delay between two stage images and before the button appears.
         */
        const val FRAME_MS = 600L

        fun createIntent(context: Context): Intent = Intent(context, TimelapseVideoActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the image does not
        // shift when it appears.
        val chooseButton = Button(this).apply {
            text = getString(R.string.eco_choose_next_tree)
            visibility = View.INVISIBLE
            setOnClickListener {
                // With FLAG_ACTIVITY_FORWARD_RESULT the started screen's result goes to this
                // screen's caller; the flag is used with startActivity because this screen does
                // not wait for a result itself.
                startActivity(
                    Intent(this@TimelapseVideoActivity, TreeSelectionActivity::class.java)
                        .putExtra("energy_grams", EcoImpact.getClaimedGrams(this@TimelapseVideoActivity))
                        .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                )
                // Finishing right away takes this screen out of the back stack so the forwarded
                // result passes straight through.
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(this@TimelapseVideoActivity).apply { text = getString(R.string.eco_tree_planting) })
            addView(image, LinearLayout.LayoutParams(dpToPx(200, this@TimelapseVideoActivity), dpToPx(200, this@TimelapseVideoActivity)))
            addView(chooseButton)
        })
        val stages = EcoStage.values()
        // Stage i appears at i * 600 ms; with five stages the images change at 0, 600, 1200, 1800
        // and 2400 ms.
        stages.forEachIndexed { i, stage -> image.postDelayed({ image.setImageResource(stage.imageRes) }, i * FRAME_MS) }
        // Shows the button one frame after the last image, at 3000 ms in the five-stage case.
        image.postDelayed({ chooseButton.visibility = View.VISIBLE }, stages.size * FRAME_MS)
    }
}
