/*
 * Runs one of several redeem-screen actions, chosen by the count given to the constructor, so one
 * class can serve as the callback for guide steps, list refreshes, review prompts and handler
 * creation. Most branches act on the RedeemActivity and return Unit, while count 8 and any count
 * outside 0 to 8 build and return a handler instead. Branch 3 sets guideStepPending and branch 5
 * consumes it, so branch 5 advances the guide only after branch 3 has run.
 */
package app.steps.ui

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics.EventTracker
import app.beneficiary.BeneficiaryHandler
import app.beneficiary.BeneficiaryStorage
import app.beneficiary.TransferHandler
import app.guide.StepsPermissionChecker
import app.tasks3.TaskManager
import ad.bridge.ProfileInstallerAdapter
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.utils.BeneficiaryStorage.TransferRecord
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * As a no-argument function type, an instance can be stored and invoked like a lambda. The result
 * is Any because some branches return handler objects.
 */
class RedeemPageAction(val activity: RedeemActivity, val count: Int) : () -> Any {
    override fun invoke (  ): Any {
        val params = emptyMap<String, Any?>()
        when (count) {
            0 -> {
                StepsPermissionChecker.recordStep(activity, 9)
                EventTracker.trackFunnelStep("guide_complete", "guide_complete", params)
                activity.binding.guideView.hide()
                activity.binding.guideView.visibility = View.GONE
            }
            1 -> activity.showReviewNotice(null)
            2 -> activity.binding.rvRedeemOptions.adapter?.notifyDataSetChanged()
            3 -> {
                StepsPermissionChecker.recordStep(activity, 7)
                activity.binding.guideView.hide()
                activity.guideStepPending = true
                // Takes the first redeem option, so redeemOptions must not be empty at this point.
                activity.startRedeem(BeneficiaryStorage.redeemOptions[0])
            }
            // The activity class is resolved by name at run time. Class.forName throws if the
            // class is absent, and nothing here catches that.
            4 -> activity.startActivity(Intent(activity, Class.forName("com.dallavik.family.FamilyActivity")))
            5 -> {
                // The pending flag is cleared before RedeemRunnable is posted, so this step fires
                // at most once per run of branch 3.
                if (activity.guideStepPending) {
                    activity.guideStepPending = false
                    EventTracker.trackFunnelStep("guide_step_8", "guide_step_8", params)
                    StepsPermissionChecker.recordStep(activity, 8)
                    activity.guideStepShown = true
                    val e = RedeemRunnable(activity, 3)
                    activity.binding.root.post(e)
                }
            }
            6 -> activity.requestInAppReview()
            7 -> {
                activity.binding.rvRedeemOptions.adapter?.notifyDataSetChanged()
                val runningTasks = TaskManager.coinBalance
                val tripCount = runningTasks.get()
                activity.binding.tvCoinBalance.setText(tripCount.toString())
                activity.updateRupeeBalance(tripCount)
                val iterable = BeneficiaryStorage.loadTransferRecords()
                val processing = ArrayList<Any?>()
                for (obj in iterable) {
                    val transferRecord = obj as TransferRecord
                    // Only records with these four status codes are gathered for the reminder
                    // sheet.
                    if (transferRecord.statusCode == -1 || transferRecord.statusCode == 4 || transferRecord.statusCode == 8 || transferRecord.statusCode == 44) {
                        processing.add(obj)
                    }
                }
                if (!processing.isEmpty()) {
                    val sharedPreferences = activity.getSharedPreferences("redeem_prefs", 0)
                    // Wait between reminders in minutes, growing with each reminder shown
                    val cooldownMinutes = longArrayOf(1, 5, 10, 30, 60)
                    val currentTimeMillis = System.currentTimeMillis()
                    val iterator = processing.iterator()
                    var lastKey = ""
                    var cooldown: Long = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            return Unit
                        }
                        val record = iterator.next() as TransferRecord
                        val countKey = "processing_reassure_count_" + record.uniqueId
                        lastKey = "processing_reassure_last_" + record.uniqueId
                        // A per-record counter in redeem_prefs holds the number of reminders
                        // shown. It is capped at 4 so it always indexes one of the five cooldowns,
                        // which leaves 60 minutes between all later reminders.
                        var idx: Int = sharedPreferences.getInt(countKey, 0)
                        var cooldownIdx = if (idx > 4) 4 else idx
                        cooldown = cooldownMinutes[ cooldownIdx ] * 60000
                        // The first reminder is timed from the record's own timestamp, and later
                        // ones from the previous reminder. For example, with count 0 and a record
                        // 90 s old, 90000 ≥ 60000, so the sheet shows, count becomes 1, and the
                        // next reminder waits 5 minutes from now.
                        var ts = if (cooldownIdx == 0) record.timestamp else sharedPreferences.getLong(lastKey, record.timestamp)
                        if (currentTimeMillis - ts >= cooldown) {
                            // The counters are saved before the sheet is built, so a reminder
                            // counts as shown even if confirm is never tapped.
                            val edit: SharedPreferences.Editor = sharedPreferences.edit()
                            edit.putInt(countKey, idx + 1)
                            edit.putLong(lastKey, currentTimeMillis)
                            edit.apply()
                            val bottomSheetDialog = BottomSheetDialog(activity, com.norbefen.permission.R.style.CustomBottomSheetDialog)
                            val outerView = activity.layoutInflater.inflate(R.layout.dialog_processing_reassure, null as ViewGroup?)
                            bottomSheetDialog.setContentView(outerView)
                            val tvTitle = outerView.findViewById<TextView>(R.id.tv_title)
                            tvTitle.setText(activity.getString(R.string.processing_reassure_title))
                            val tvContent = outerView.findViewById<TextView>(R.id.tv_content)
                            tvContent.setText(Html.fromHtml(activity.getString(R.string.processing_reassure_content), Html.FROM_HTML_MODE_COMPACT))
                            val btnConfirm = outerView.findViewById<Button>(R.id.btn_confirm)
                            btnConfirm.setText(activity.getString(R.string.processing_reassure_btn))
                            val colorPrimary = ThemeManager.colors.primary
                            btnConfirm.setBackgroundTintList(ColorStateList.valueOf(colorPrimary))
                            btnConfirm.setOnClickListener { bottomSheetDialog.dismiss() }
                            bottomSheetDialog.behavior.isDraggable = false
                            // State 3 is the expanded state. With dragging disabled, collapse
                            // skipped and outside taps ignored, the sheet is meant to close
                            // through the confirm button.
                            bottomSheetDialog.behavior.state = 3
                            bottomSheetDialog.behavior.skipCollapsed = true
                            bottomSheetDialog.setCanceledOnTouchOutside(false)
                            bottomSheetDialog.show()
                            // At most one reminder sheet is shown per call, and the remaining
                            // records wait for a later invocation.
                            break
                        }
                    }
                }
            }
            // The handler receives a count-2 action, which refreshes the redeem option list when
            // invoked.
            8 -> return BeneficiaryHandler(activity, RedeemPageAction(activity, 2))
            else -> return TransferHandler(activity, activity.cashoutHelper, ProfileInstallerAdapter(activity))
        }
        return Unit
    }
}
