/*
 * Runs one step of the redeem screen's guide and poster flow on a RedeemActivity, chosen by the
 * step code. Step 1 reads guide progress and, only when 6 is the last completed step, posts step 0
 * onto the redeem-options RecyclerView. Step 0 then shows guide step 7 on the first option's view.
 * Step 2 shows a poster saved as pending in preferences. Step 3 and every other code call
 * showGuideStep9. Posting step 0 runs it after work already queued on the view, because step 0
 * quietly gives up when position 0 has no view holder.
 */
package app.steps.ui

import android.content.Context
import android.view.View
import androidx.core.content.edit
import app.analytics.EventTracker
import app.beneficiary.BeneficiaryStorage
import app.guide.StepsPermissionChecker
import app.poster.PosterDialog
import app.steps2.StepUtils
import com.hs.steps.activity.RedeemActivity

class RedeemRunnable(
    val activity: RedeemActivity,
    val step: Int
) : Runnable {

    override fun run() {

        when (step) {
            // Shows guide step 7 anchored to the first redeem option
            0 -> {
                val recycler = activity.binding.rvRedeemOptions
                // If position 0 is not laid out, the step returns without showing the guide, and
                // nothing here retries it.
                val firstView = recycler.findViewHolderForAdapterPosition(0)
                    ?.itemView
                    ?: return

                // With no redeem options the guide shows an amount of 1.
                val amount =
                    BeneficiaryStorage.redeemOptions
                        .firstOrNull()
                        ?.amount
                        ?: 1

                activity.binding.guideView
                    .firstProductAmount = amount

                activity.binding.guideView
                    .visibility = View.VISIBLE

                EventTracker
                    .trackFunnelStep(
                        "guide_step_7",
                        "guide_step_7",
                        emptyMap()
                    )

                // The RedeemPageAction built with code 3 is passed as the callback for guide step
                // 7.
                val callback =
                    RedeemPageAction(
                        activity,
                        3
                    )

                activity.binding.guideView
                    .showGuideStep(
                        7,
                        firstView,
                        callback
                    )
            }

            1 -> {
                if (StepsPermissionChecker
                        .guideState
                        .isFinished(activity)
                ) {
                    // A finished guide means no step 0 is posted.
                    return
                }

                val completedStep =
                    StepsPermissionChecker
                        .guideState
                        .getCompletedStep(activity)

                // Only a completed step of exactly 6 continues; 5 or 7 does nothing.
                if (completedStep == 6) {
                    activity.binding.rvRedeemOptions.post(
                        RedeemRunnable(activity, 0)
                    )
                }
            }

            // Shows a pending poster once, then forgets it
            2 -> {
                val prefs = activity.getSharedPreferences("redeem_prefs", Context.MODE_PRIVATE)
                // -1 marks that nothing is pending; any amount of 0 or more, 0 included, counts as
                // a pending poster.
                val amount = prefs.getInt("pending_poster_amount", -1)
                if (amount >= 0) {
                    // The key is removed before the activity check, so a poster found while the
                    // activity is finishing or destroyed is dropped and not kept for later.
                    prefs.edit { remove("pending_poster_amount") }
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val userId = StepUtils.getInstance().getSharedPreferencesUserId()
                        PosterDialog(activity, amount, userId).showPoster()
                    }
                }
            }

            3 -> {
                activity.showGuideStep9()
            }

            else -> {
                // Unknown step codes behave the same as step 3.
                activity.showGuideStep9()
            }
        }
    }
}
