/*
 * A single callback type whose kind decides how the steps fragment reacts to a value. Kinds 0, 1,
 * 14, 15, 16 and 17 cast the argument to the type they expect and redraw the goal, weekly, coin,
 * step, auto-move or time widgets. Kind 2 shows a toast, kind 10 starts or stops the wallpaper and
 * bubble animations, and kinds 18 and 19 refresh the coin bubbles. Most of the rest open screens
 * or dialogs, and any unlisted kind handles a claim result. A wrong argument type throws
 * ClassCastException, and most branches assert that binding is non-null, so invoke only while the
 * fragment's view exists.
 */
package app.steps

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.core.eco.EcoSupport
import com.android.core.family.FamilySupport
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.DailyHistoryActivity
import com.hs.steps.activity.HealthAnalysisActivity
import com.hs.steps.activity.InviteFriendsActivity
import com.hs.steps.activity.ReportActivity
import com.hs.steps.activity.WaterReminderActivity
import com.hs.steps.model.WeeklyStats
import app.analytics.EventTracker
import app.config.ConfigManager
import app.format.StepFormatter
import app.steps2.StepUtils
import app.steps.ui.StepsUiUpdater
import app.tasks3.ClaimResult
import app.tasks3.TaskCategory
import app.tasks3.TaskManager
import app.tasks3.refreshTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StepsEventHandler(val fragment: StepsFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val fragment = fragment
                // arg must be an Int goal, and the step count comes from the view model, so a goal
                // change repaints the ring without a new step reading.
                val targetSteps = (arg as Int)
                Log.d("StepsFragment", "setTargetSteps: $targetSteps")
                val currentSteps = fragment.viewModel.getStepCount()
                val b1 = fragment.binding
                b1!!.ringProgress.setSteps(currentSteps, targetSteps)
                b1.tvStepGoal.text = fragment.getString(R.string.step_goal, targetSteps.toString())
                
                // The ring and the updater get the same goal, but each reads the step count
                // separately.
                StepsUiUpdater.updateSteps(fragment, fragment.viewModel.getStepCount(), targetSteps)
            }
            1 -> {
                val stats = arg as WeeklyStats
                Log.d("StepsFragment", "weeklyStats changed -> updateWeekWidgets")
                StepsUiUpdater.updateWeekWidgets(fragment, stats)
            }
            2 -> {
                // A null message shows nothing.
                val message = arg as String?
                message?.let {
                    Toast.makeText(fragment.context, it, Toast.LENGTH_SHORT).show()
                }
            }
            3 -> fragment.startActivity(Intent(fragment.requireContext(), ReportActivity::class.java))
            4 -> fragment.startActivity(Intent(fragment.requireContext(), DailyHistoryActivity::class.java))
            // Kinds 3 and 5 open the same screen.
            5 -> fragment.startActivity(Intent(fragment.requireContext(), ReportActivity::class.java))
            6 -> {
                // findViewById returns null when the activity has no drawer_layout, and the safe
                // call then skips opening.
                val layout = fragment.requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)
                // Throws when the layout has no start drawer.
                layout?.openDrawer(GravityCompat.START)
            }
            // The language picker is anchored to the ivLanguage view.
            7 -> StepUtils.showLanguagePicker(fragment.requireActivity(), fragment.binding!!.ivLanguage)
            8 -> {
                val context = fragment.context
                // Kinds 8 and 9 do nothing when detached, unlike the requireContext kinds, which
                // throw.
                if (context != null) {
                    fragment.startActivity(Intent(context, InviteFriendsActivity::class.java))
                }
            }
            9-> {
                val context2 = fragment.context
                if (context2 != null) {
                    EventTracker.trackSimpleEvent("invite_share_click")
                    // The dialog gets the invite code held by the StepUtils instance at click
                    // time.
                    ShareFriendDialog(context2, StepUtils.getInstance().inviteCode).show()
                }
            }
            10 -> {
                // true resumes wallpaper scroll and bubble animations; false hides and stops the
                // scrolling background, resets the bubbles, and cancels and drops the animator.
                val isVisible = (arg as Boolean)
                val fragment2 = fragment
                if (isVisible) {
                    fragment2.updateWallpaperScroll()
                    fragment2.startBubbleAnimations()
                } else {
                    val b2 = fragment2.binding
                    b2!!.scrollBg.visibility = View.GONE
                    fragment2.binding!!.scrollBg.stopScroll()
                    fragment2.resetBubbleAnimations()
                    fragment2.animator?.cancel()
                    fragment2.animator = null
                }
                // These three refreshes run for both visibility states.
                fragment2.updateAutoMoveView()
                fragment2.updateDrinkWaterLottieState()
                fragment2.updateButtonState()
            }
            11 -> fragment.startActivity(Intent(fragment.requireContext(), WaterReminderActivity::class.java))
            12 -> fragment.startActivity(Intent(fragment.requireContext(), HealthAnalysisActivity::class.java))
            13 -> FamilySupport.launchActivity(fragment.requireContext())
            14 -> {
                val fragment3 = fragment
                val carbonFootprintPtm = (arg as Int)
                val b3 = fragment3.binding
                // The same integer fills the coin count and, outside the audit build, the rupee
                // estimate through StepFormatter.formatMilli; the audit build hides the rupee view
                // instead.
                b3!!.tvCoinCount.text = carbonFootprintPtm.toString()
                if (ConfigManager.isAuditVersion) {
                    fragment3.binding!!.tvCoinCountRupee.visibility = View.GONE
                } else {
                    fragment3.binding!!.tvCoinCountRupee.visibility = View.VISIBLE
                    fragment3.binding!!.tvCoinCountRupee.text = "≈ ₹" + StepFormatter.formatMilli(carbonFootprintPtm)
                }
                fragment3.updateButtonState()
            }
            15 -> {
                val waterCount = (arg as Int)
                val fragment4 = fragment
                // Zero and negative counts both start the hint animation, but only zero goes on to
                // the display update below, because negatives stop here.
                if (waterCount < 0) {
                    fragment4.startHintAnimation()
                } else {
                    if (waterCount == 0) {
                        fragment4.startHintAnimation()
                    } else {
                        // A positive count cancels the animator and resets the sensor hint's
                        // offset to 0 before hiding it.
                        fragment4.animator?.cancel()
                        fragment4.animator = null
                        fragment4.binding?.llSensorHint?.apply {
                            translationY = 0f
                            visibility = View.GONE
                        }
                    }
                    val context3 = fragment4.context
                    // Redraws only when the count differs from lastWater, so a repeated value
                    // skips all formatting, eco updates and the task refresh; lastWater is updated
                    // before anything else.
                    if (context3 != null && waterCount != fragment4.lastWater.get()) {
                        fragment4.lastWater.set(waterCount)
                        val b5 = fragment4.binding
                        b5!!.tvCurrentSteps.text = waterCount.toString()
                        fragment4.binding!!.tvCalorie.text = StepFormatter.formatCarbonAmount(waterCount, context3)
                        fragment4.binding!!.tvDistance.text = StepFormatter.formatDistanceWithUnit(waterCount, context3)
                        val value = fragment4.viewModel.todayStepsLive.value
                        // todayStepsLive supplies the goal here and falls back to 6000 when it has
                        // no value yet; it is read once for the ring and again for the updater.
                        fragment4.binding!!.ringProgress.setSteps(waterCount, if (value == null) 6000 else value)
                        val value3 = fragment4.viewModel.todayStepsLive.value
                        StepsUiUpdater.updateSteps(fragment4, waterCount, if (value3 == null) 6000 else value3)
                        val ecoBinding = fragment4.binding
                        if (ecoBinding != null) {
                            val context6 = fragment4.context
                            if (context6 != null) {
                                // The date string uses a fixed Locale.US pattern, so it does not
                                // vary with the device locale.
                                val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
                                EcoSupport.updateTodaySteps(context6, waterCount, format)
                                val co2SavedGrams = EcoSupport.co2SavedGrams(waterCount)
                                val treeDaysEquivalent = EcoSupport.treeDaysEquivalent(waterCount)
                                val distanceSavedKm = EcoSupport.distanceSavedKm(waterCount)
                                val h2 = ecoBinding.ecoImpactCard
                                h2.tvEcoSubtitle.text = fragment4.getString(R.string.eco_today_steps_format, waterCount)
                                h2.tvEcoCo2Value.text = EcoSupport.formatCo2(co2SavedGrams)
                                h2.tvEcoTreeDays.text = EcoSupport.formatTreeDays(treeDaysEquivalent)
                                h2.tvEcoDistance.text = String.format("%.1fkm", distanceSavedKm)
                                val treeStageIndex = EcoSupport.getTreeStageIndex(context6)
                                val treeStageName = EcoSupport.getTreeStageName(context6)
                                val stageProgressFraction = EcoSupport.getStageProgressFraction(context6)
                                val nextTreeStageName = EcoSupport.getNextTreeStageName(context6)
                                val stepsToNextClaim = EcoSupport.stepsToNextClaim(context6)
                                val energyBubbleFull = EcoSupport.isEnergyBubbleFull(context6)
                                h2.ivEcoTreeStage.setImageDrawable(EcoSupport.getTreeStageDrawable(context6))
                                // The stage index is shown one-based, so index 0 appears as stage
                                // 1.
                                h2.tvEcoStageName.text = fragment4.getString(R.string.eco_card_stage_label, treeStageName, treeStageIndex + 1)
                                (h2.pbEcoEnergy as ProgressBar).progress = (stageProgressFraction * 100).toInt()
                                // A null next stage wins over a full energy bubble, which in turn
                                // wins over the steps-remaining hint.
                                h2.tvEcoTreeHint.text = if (nextTreeStageName == null) {
                                    fragment4.getString(R.string.eco_stage_max_hint)
                                } else if (energyBubbleFull) {
                                    fragment4.getString(R.string.eco_bubble_tap_claim)
                                } else {
                                    fragment4.getString(R.string.eco_bubble_steps_hint, stepsToNextClaim)
                                }
                            }
                        }
                        // Step tasks are refreshed only when the count changed and a context was
                        // available.
                        TaskManager.refreshTask(TaskCategory.STEP, waterCount)
                    }
                }
            }
            16 -> {
                val fragment5 = fragment
                val autoMoveIncomePtm = (arg as Int)
                // Zero or negative income leaves the previous text in place; the auto-move view is
                // refreshed either way.
                if (autoMoveIncomePtm > 0) {
                    val b6 = fragment5.binding
                    b6!!.tvAutoMoveSteps.text = "+" + autoMoveIncomePtm
                }
                fragment5.updateAutoMoveView()
            }
            17 -> {
                val defaultCoinGoal = (arg as Long?)
                val fragment7 = fragment
                // The redraw is skipped when the value equals lastGoal; this branch reads lastGoal
                // but never sets it.
                if (defaultCoinGoal != null && defaultCoinGoal == fragment7.lastGoal.get()) {
                    return
                }
                val b7 = fragment7.binding
                b7!!.tvTime.text = StepFormatter.formatMinutes(defaultCoinGoal!!.toLong())
            }
            18 -> {
                val fragment8 = fragment
                // Kind 18 also refreshes the auto-move view, while kind 19 refreshes only the
                // bubbles.
                fragment8.refreshCoinBubbles()
                fragment8.updateAutoMoveView()
            }
            19 -> {
                val fragment10 = fragment
                fragment10.refreshCoinBubbles()
            }
            else -> {
                // A null result is ignored; a non-null one is logged and triggers the
                // first-bubbles reward check.
                val result = arg as ClaimResult?
                if (result != null) {
                    LogManager.d("StepsFragment", "claimCoinTimerTask->AD_REWARDED: $result")
                    fragment.checkFirstBubblesReward()
                }
            }
        }
    }
}
