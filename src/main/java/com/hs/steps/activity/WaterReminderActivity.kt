/*
 * Shows today's water progress as text and as a bar whose width animates toward the fraction of
 * the daily goal. onCreate binds the layout's views into a LayoutBinding, tints both buttons with
 * the theme's primary color, and loads progress, goal and cup capacity from WaterManager. It draws
 * once, then registers observers on three WaterManager sources that call back through
 * WaterReminderCallback with distinct codes. updateProgressUi measures the bar's parent and either
 * animates at once or defers until the parent has been laid out.
 */
package com.hs.steps.activity

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.steps.ui.AnimatorUpdateHandler
import app.steps.ui.ClickRouter
import app.steps.ui.FunctionObserver
import app.steps.ui.LayoutCallbackListener
import app.steps.ui.WaterReminderCallback
import app.water.WaterManager
import app.work.ViewFinder
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.ui.widget.NoCapsButton
import kotlin.jvm.internal.Ref
import layouts.LayoutBinding

class WaterReminderActivity : BaseActivity() {

    lateinit var binding: LayoutBinding
    var progressMl: Int = 0
    var goalMl: Int = 1500
    var cupCapacityMl: Int = 150
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_water_reminder, null, false)
        // missingId always holds the id currently being looked up, so when the run block returns
        // null at the first missing view, the thrown message names that view's resource.
        var missingId = R.id.btn_change
        val foundBinding = run {
            val changeButton = ViewFinder.findChildViewById(missingId, view) as NoCapsButton? ?: return@run null
            missingId = R.id.btn_tap_record
            val tapRecordButton = ViewFinder.findChildViewById(missingId, view) as AppCompatButton? ?: return@run null
            missingId = R.id.fl_progress_bg
            val progressBackground = ViewFinder.findChildViewById(missingId, view) as FrameLayout? ?: return@run null
            missingId = R.id.iv_back
            val backIcon = ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run null
            missingId = R.id.iv_reset
            // These two views must exist, but they are not kept in the binding.
            ViewFinder.findChildViewById(missingId, view) as ImageView? ?: return@run null
            missingId = R.id.ll_progress_area
            ViewFinder.findChildViewById(missingId, view) as LinearLayout? ?: return@run null
            missingId = R.id.tv_water_cup_capacity
            val capacityText = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run null
            missingId = R.id.tv_water_progress
            val progressText = ViewFinder.findChildViewById(missingId, view) as TextView? ?: return@run null
            missingId = R.id.v_water_progress_bar
            val progressBar = ViewFinder.findChildViewById(missingId, view) ?: return@run null
            val layoutBinding = LayoutBinding()
            layoutBinding.changeButton = changeButton
            layoutBinding.tapRecordButton = tapRecordButton
            layoutBinding.progressBackground = progressBackground
            layoutBinding.backIcon = backIcon
            layoutBinding.capacityText = capacityText
            layoutBinding.progressText = progressText
            layoutBinding.progressBar = progressBar
            layoutBinding
        }
        binding = foundBinding
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
        setContentView(view as LinearLayout)

        val colorStateList = ColorStateList.valueOf(ThemeManager.colors.primary)
        (binding.changeButton as NoCapsButton).backgroundTintList = colorStateList
        (binding.tapRecordButton as AppCompatButton).backgroundTintList = colorStateList

        val context = WaterManager.appContext
        val repo = WaterManager
            progressMl = repo.getTodaySteps()
            goalMl = repo.getDailyWaterGoal()
            // Read directly from preferences, with the same 150 default as the field.
            cupCapacityMl = repo.prefs.prefs.getInt("waterCapacity", 150)

            updateProgressUi()
            (binding.backIcon as ImageView).setOnClickWithSound(listener = WaterReminderCallback(this, 3))
            (binding.changeButton as NoCapsButton).setOnClickWithSound(listener = WaterReminderCallback(this, 4))
            (binding.tapRecordButton as AppCompatButton).setOnClickListener(ClickRouter(this, 8))

            repo.stepsTodayLive.observe(this, FunctionObserver(0, WaterReminderCallback(this, 0)))
            repo.waterGoalObserved.observe(this, FunctionObserver(0, WaterReminderCallback(this, 1)))
            repo.waterCapacityObserved.observe(this, FunctionObserver(0, WaterReminderCallback(this, 2)))

    }

    /**
     * Does nothing, so the button tints set in onCreate are not reapplied here.
     */
    override fun onApplyTheme() {
    }

    /**
     * Writes the text, then sizes the bar as progress divided by goal of its parent's width,
     * capped at 1. Example: 600 of 1500 gives 0.4, so a 500 px wide parent gets a 200 px target.
     * 1800 of 1500 gives 1.2, which is capped to 1. A goal of 0 or less gives 0 instead of
     * dividing by it.
     */
    fun updateProgressUi() {
        (binding.progressText as TextView).text = getString(R.string.water_progress_format, progressMl, goalMl)

        // The bar's parent is the full track, so its width is the length at 100 percent.
        val progressBg = (binding.progressBar as View).parent as View

        // Held in a FloatRef because the same object is handed to the layout listener when the
        // width is not yet known.
        val progress = Ref.FloatRef()
        progress.element = if (goalMl > 0) progressMl.toFloat() / goalMl else 0f
        if (progress.element > 1f) {
            progress.element = 1f
        }

        // Before the first layout pass the parent reports width 0, so the animation is left to the
        // global layout listener.
        if (progressBg.width > 0) {
            animateProgress(progress.element, progressBg.width)
        } else {
            progressBg.viewTreeObserver.addOnGlobalLayoutListener(LayoutCallbackListener(progressBg, this, progress, 0))
        }
    }

    /**
     * Animates from the bar's current width, so a new update continues from where the bar is
     * rather than from zero. Example: a current width of 120 px and a target of 200 px runs the
     * ints 120 to 200 over 300 ms, and each frame goes to AnimatorUpdateHandler.
     */
    fun animateProgress(progress: Float, maxWidth: Int) {
        val startWidth = (binding.progressBar as View).width
        val targetWidth = (maxWidth * progress).toInt()

        ValueAnimator.ofInt(startWidth, targetWidth).apply {
            duration = 300
            addUpdateListener(AnimatorUpdateHandler(this@WaterReminderActivity, 1))
            start()
        }
    }
}
