/*
 * Shows the daily step and water goals and opens a dialog to change either one. onCreate inflates
 * the layout, looks up six views by id, wraps them in LayoutBinding, themes them and attaches
 * click handlers; the two goal rows open GoalDialogClickListener with 1 or 2. refreshGoalValues
 * writes the stored step goal and WaterManager's water goal into the two value texts. It runs at
 * the end of onCreate and again in each onResume, so a goal changed elsewhere shows when the
 * screen returns.
 */
package com.hs.steps.activity

import app.pedometer.StepPrefs
import app.steps.ui.GoalDialogClickListener
import app.water.WaterManager
import app.work.ViewFinder
import views.LayoutBinding
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R

class DailyGoalSettingsActivity : BaseActivity() {

    companion object {
        @Volatile
        var dirtyFlag: Boolean = false
    }

    /**
     * Both lateinit members are assigned only on the success path of onCreate, where all six views
     * were found.
     */
    lateinit var binding: LayoutBinding
    lateinit var prefs: StepPrefs

    fun applyThemeColors() {
        val c = ThemeManager.colors
        // The root's first child is treated as the header: it is styled as a title bar, and each
        // direct TextView child gets textPrimary.
        val rootHeader = (binding.root as LinearLayout).getChildAt(0)
        rootHeader.applyThemeScreenTitleBar()
        (binding.ivBack as ImageView).imageTintList = ColorStateList.valueOf(c.textPrimary)
        (rootHeader as? ViewGroup)?.let { row ->
            for (i in 0 until row.childCount) {
                (row.getChildAt(i) as? TextView)?.setTextColor(c.textPrimary)
            }
        }
        // The goal card's children are walked one level deep: nested rows get their icons and
        // texts recoloured, and thin plain views become dividers.
        val card = binding.firstChild as LinearLayout
        card.applyThemeScreenCard()
        val primaryTint = ColorStateList.valueOf(c.primary)
        val tertiaryTint = ColorStateList.valueOf(c.textTertiary)
        for (i in 0 until card.childCount) {
            val child = card.getChildAt(i)
            if (child is ViewGroup) {
                for (j in 0 until child.childCount) {
                    // In a row, an ImageView at index 0 gets the primary tint and one at a later
                    // index gets the tertiary tint; the two goal value texts use textDisabled, and
                    // every other text uses textPrimary.
                    when (val v = child.getChildAt(j)) {
                        is ImageView -> v.imageTintList = if (j == 0) primaryTint else tertiaryTint
                        is TextView -> v.setTextColor(
                            if (v.id == R.id.tv_step_goal || v.id == R.id.tv_water_goal) c.textDisabled else c.textPrimary,
                        )
                    }
                }
            } else if (child.layoutParams.height <= 2) {
                // Reached only for non-ViewGroup children with a height of 2 px or less, for
                // example a 1 px line; the negative MATCH_PARENT (-1) and WRAP_CONTENT (-2) values
                // also pass this check.
                child.setBackgroundColor(c.screenCardDivider)
            }
        }
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the root becomes the content view only after every required
        // child is found.
        val view = layoutInflater.inflate(R.layout.activity_daily_goal_settings, null, false)
        // Bind the layout's views by hand; the first missing one is reported below.
        var missingId = R.id.card_goals
        // missingId is set before each lookup, so when one returns null the nested ifs fall
        // through to the throw with that id.
        val cardGoals = ViewFinder.findChildViewById(missingId, view) as LinearLayout?
        if (cardGoals != null) {
            missingId = R.id.iv_back
            val ivBack = ViewFinder.findChildViewById(missingId, view) as ImageView?
            if (ivBack != null) {
                missingId = R.id.ll_step_goal
                val stepGoalRow = ViewFinder.findChildViewById(missingId, view) as LinearLayout?
                if (stepGoalRow != null) {
                    missingId = R.id.ll_water_goal
                    val waterGoalRow = ViewFinder.findChildViewById(missingId, view) as LinearLayout?
                    if (waterGoalRow != null) {
                        missingId = R.id.tv_step_goal
                        val stepGoalText = ViewFinder.findChildViewById(missingId, view) as TextView?
                        if (stepGoalText != null) {
                            missingId = R.id.tv_water_goal
                            val waterGoalText = ViewFinder.findChildViewById(missingId, view) as TextView?
                            if (waterGoalText != null) {
                                // applyThemeColors relies on this root being a LinearLayout whose
                                // first child is the header.
                                val root = view as LinearLayout
                                binding = LayoutBinding(
                                    root, cardGoals, ivBack, stepGoalRow, waterGoalRow, stepGoalText, waterGoalText,
                                )
                                setContentView(root)
                                applyThemeColors()

                                // prefs must exist before refreshGoalValues runs below.
                                prefs = StepPrefs(this)

                                (binding.ivBack as ImageView).setOnClickWithSound { finish() }

                                (binding.secondChild as LinearLayout).setOnClickWithSound { GoalDialogClickListener(this, 1).invoke(it) }

                                (binding.thirdChild as LinearLayout).setOnClickWithSound { GoalDialogClickListener(this, 2).invoke(it) }

                                refreshGoalValues()
                                // Returning here skips the missing-view exception.
                                return
                            }
                        }
                    }
                }
            }
        }
        // The name comes back as package:id/entry, which identifies the id that was missing from
        // the layout.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        // On first start this runs right after onCreate's own call, so the values are read twice.
        refreshGoalValues()
    }

    /**
     * The step goal falls back to 6000 when the "dailyGoal2" key is absent; the water goal is
     * formatted through the water_goal_ml_format string.
     */
    fun refreshGoalValues() {
        (binding.fourthChild as TextView).text = prefs.prefs
            .getInt("dailyGoal2", 6000)
            .toString()

        (binding.fifthChild as TextView).text = getString(
            R.string.water_goal_ml_format,
            WaterManager.getDailyWaterGoal()
        )
    }
}
