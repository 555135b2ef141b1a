/*
 * Keeps the step screen's four coin bubbles in step with the shared TaskManager state, and opens
 * the reward dialog when a full bubble is tapped. refreshCoinBubbles reads a copy of the task
 * slots and marks each bubble as full, filling or empty. showCoinRewardDialog and
 * bindClaimCallback both build their dialog through createCoinRewardDialog, which returns null
 * unless the slot's task is COMPLETED. checkFirstBubblesReward keeps a claim counter in the
 * "guide_prefs" preferences and opens a one-time step-bonus tip after the 4th claim and again
 * after the 8th. The animation helpers keep one looping animator per bubble in the animators
 * array.
 */
package app.steps

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.reward3.CoinRewardDialog
import app.reward3.ImageGalleryDialog
import app.steps.ui.AnimatorUpdateHandler
import app.tasks2.ClaimRunnable
import app.tasks3.RewardRuleManager
import app.tasks3.TaskManager
import app.tasks3.TaskStatus
import app.tasks3.UserTask
import com.android.billing.BillingManager
import com.android.core.animation.AnimationManager
import com.android.core.sound.SoundManager
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.automove.AutoMoveManager
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

private const val TAG = "StepsFragment"

/**
 * Counts bubble claims and picks the bonus phase. Once "second_4_bubbles_rewarded" is true, the
 * method returns before it counts anything.
 */
internal fun StepsFragment.checkFirstBubblesReward() {
    val ctx = context ?: return
    val prefs = ctx.getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)
    if (prefs.getBoolean("second_4_bubbles_rewarded", false)) return

    // -------- STEP 1: count bubble claims --------
    val currentCount = prefs.getInt("bubble_claim_count", 0) + 1

    // The counter is saved before either phase is checked, so every call adds one even when no tip
    // is shown. For example, the 4th call stores 4 and enters phase 1 if its flag is still false.
    prefs.edit { putInt("bubble_claim_count", currentCount) }

    // Phase 2 needs the phase 1 flag to be set. A count of 8 or more does nothing until that flag
    // is true.
    val firstGranted = prefs.getBoolean("first_4_bubbles_rewarded", false)

    // =========================
    // PHASE 1: first 4 bubbles
    // =========================
    if (!firstGranted && currentCount >= 4) {
        showBubbleRewardTip(
            steps = 400,
            grantedKey = "first_4_bubbles_steps_granted",
            phaseKey = "first_4_bubbles_rewarded",
            title = R.string.first_bubbles_congrats_title,
            content = R.string.first_bubbles_congrats_content,
            btn = R.string.first_bubbles_congrats_btn
        )
        return
    }

    // =========================
    // PHASE 2: next 4 bubbles
    // =========================
    if (firstGranted && currentCount >= 8) {
        showBubbleRewardTip(
            steps = 200,
            grantedKey = "second_4_bubbles_steps_granted",
            phaseKey = "second_4_bubbles_rewarded",
            title = R.string.second_bubbles_congrats_title,
            content = R.string.second_bubbles_congrats_content,
            btn = R.string.second_bubbles_congrats_btn
        )
    }
}

/**
 * Builds the reward dialog for a completed slot and shows the VIP amount when it applies. It
 * returns null when there is no activity, or when the slot is empty or not COMPLETED.
 */
internal fun StepsFragment.createCoinRewardDialog(slot: Int): CoinRewardDialog? {
    val activity = this.activity ?: return null
    val currentClaims = TaskManager.totalEarned.get()
    // Works on a copy of the slots and the earned total read above, so a later change to
    // TaskManager cannot swap the task in the middle of this method.
    val slots = TaskManager.taskSlots.copyOf()
    val slot2 = slots[slot]

    if (slot2 == null || slot2.status != TaskStatus.COMPLETED) {
        LogManager.d(
            TAG,
            "createCoinRewardDialog: index=$slot, task=${slot2?.taskId}, status=${slot2?.status}"
        )
        return null
    }

    LogManager.d(
        TAG,
        "createCoinRewardDialog: index=$slot, taskId=${slot2.taskId}, status=${slot2.status}"
    )

    // -----------------------------
    // VIP ROLL
    // -----------------------------
    val minusOne = BillingManager.isSubscribed()
    val currentWorstRoll: Int = if (minusOne) {
        RewardRuleManager.rollMinReward(currentClaims)
    } else 0

    // Calculate the base reward
    val rawReward = RewardRuleManager.calulateReward(currentClaims, slot2)
    // The task keeps the normal reward in baseReward even when the dialog shows the VIP roll.
    slot2.baseReward = rawReward

    // Apply VIP override here directly
    val finalReward =
        if (minusOne && currentWorstRoll > 0) {
            currentWorstRoll
        } else {
            rawReward
        }

    LogManager.d(
        TAG, "VIP_REWARD_DEBUG: isVip=$minusOne " +
                "vipReward=$currentWorstRoll " +
                "task.baseReward=$rawReward " +
                "totalEarned=$currentClaims"
    )

    // The button actions are built before the dialog exists, so they share this holder. It is
    // filled right after create returns.
    val dialogRef = Ref.ObjectRef<CoinRewardDialog?>()

    // The view binding must still be attached when the dialog is built
    binding!!

    // -----------------------------------
    // CREATE DIALOG
    // -----------------------------------
    val dialog = ImageGalleryDialog.create(
        activity,
        finalReward,
        AdDisplayAction(activity, this, slot2, dialogRef, 0),
        AdDisplayAction(activity, this, slot2, dialogRef, 1),
        FreeClickAction(
            slot2,
            currentWorstRoll,
            dialogRef,
            this
        )
    )
    // The holder must be filled before any button can be pressed, because the actions read the
    // dialog from it.
    dialogRef.element = dialog

    return dialog
}

/**
 * Sets each of the four bubbles from a copy of the task slots. A COMPLETED task makes a bubble
 * full. The selectedSlot bubble shows live progress. Every other bubble is emptied. The new-bubble
 * sound plays once per refresh, and only if at least one bubble changes from not ready to ready.
 */
internal fun StepsFragment.refreshCoinBubbles() {
    val progressValue = TaskManager.progressLiveView.value ?: 0f
    val fillingIndex = TaskManager.selectedSlot
    val taskSlots = TaskManager.taskSlots.copyOf()

    // Verbose only log to avoid spamming the log file
    if (LogManager.verboseEnabled) {
        LogManager.v(
            TAG,
            "refreshCoinBubbles: fillingIndex=$fillingIndex, progress=$progressValue, " +
                    "array=${taskSlots.map { if (it == null) "null" else "${it.taskId}:${it.status}" }}"
        )
    }

    var anyNewlyReady = false

    for (index in 0..3) {
        val taskProgressData: UserTask? = taskSlots[index]
        val wasReady = coinBubbles[index].isReady

        if (taskProgressData?.status == TaskStatus.COMPLETED) {
            // ✅ CASE 1: Task completed → Show as FULL bubble (ready to claim)
            coinBubbles[index].isReady = true
            if (!wasReady) anyNewlyReady = true
            if (LogManager.verboseEnabled) {
                LogManager.v(TAG, "  bubble[$index]: wasReady=$wasReady → READY")
            }
        } else {
            if (index == fillingIndex) {
                // ✅ CASE 2: Index is in fillingIndex → Show with progress
                // Prevent 100% float in progress → show full bubble only when completed
                val displayProgress = if (progressValue > 0.99f) 0.99f else progressValue
                coinBubbles[index].isReady = false
                coinBubbles[index].progress = displayProgress
                if (LogManager.verboseEnabled) {
                    LogManager.v(
                        TAG,
                        "  bubble[$index]: wasReady=$wasReady → PROGRESS($displayProgress), alpha=${coinBubbles[index].alpha}"
                    )
                }
            } else {
                // ✅ CASE 3: Index not completed, not fillingIndex → Show EMPTY bubble
                coinBubbles[index].isReady = false
                coinBubbles[index].progress = 0f
                if (LogManager.verboseEnabled) {
                    LogManager.v(
                        TAG,
                        "  bubble[$index]: wasReady=$wasReady → EMPTY"
                    )
                }
            }
        }
    }

    if (anyNewlyReady) {
        SoundManager.play(SoundManager.SoundType.BUBBLE_NEW)
    }
}

/**
 * Reads the same "guide_prefs" file through the application context and starts showRewardTip in
 * the view lifecycle scope. If the view is destroyed, the scope cancels the coroutine.
 */
private fun StepsFragment.showBubbleRewardTip(
    steps: Int,
    grantedKey: String,
    phaseKey: String,
    @androidx.annotation.StringRes title: Int,
    @androidx.annotation.StringRes content: Int,
    @androidx.annotation.StringRes btn: Int
) {
    val activity = this.activity ?: return
    val appContext = requireContext().applicationContext
    val prefs = appContext.getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)

    viewLifecycleOwner.lifecycleScope.launch {
        showRewardTip(prefs, grantedKey, activity, this@showBubbleRewardTip, title, content, btn, appContext, steps, phaseKey)
    }
}

internal fun StepsFragment.showCoinRewardDialog(slot: Int) {
    val isReady = coinBubbles[slot].isReady
    LogManager.d(
        TAG,
        "showCoinRewardDialog: index=$slot, isReady=$isReady, coinTimerTasks.size=${TaskManager.availableTasks.size}"
    )
    // Bubbles that are not full only show a toast, so a dialog is never built for them.
    if (!isReady) {
        Toast.makeText(requireContext(), getString(R.string.toast_bubble_not_ready), Toast.LENGTH_SHORT).show()
        return
    }
    val dialog = createCoinRewardDialog(slot)
    dialog?.showDialog()
}

/**
 * Shows the reward dialog without share buttons and runs onDismissAction when it closes. If there
 * is no completed task, nothing happens.
 */
internal fun StepsFragment.bindClaimCallback(slot: Int, toastMsg: String, onDismissAction: () -> Unit) {
    val dialog = createCoinRewardDialog(slot)
    if (dialog == null) return

    dialog.onDismiss = onDismissAction
    dialog.hideShareButtons = true
    dialog.showDialog()

    // Step 2: Modify the string replacing "500" automatically
    val finalMsg = toastMsg.replace("500", dialog.point.toString(), ignoreCase = true)

    // Step 3: Post the claim runnable on the claim button
    dialog.llBtnClaim.post(ClaimRunnable(5, finalMsg, dialog))
}

/**
 * Starts one endless bob animation per bubble, unless animations are turned off globally.
 */
internal fun StepsFragment.startBubbleAnimations() {
    if (!AnimationManager.isEnabled()) return
    for (i in coinBubbles.indices) {
        // Any earlier animator for the same index is cancelled first, so calling this again does
        // not stack animators on one bubble.
        animators[i]?.cancel()
        val bubble = coinBubbles[i]
        // The animation goes up and back down by 10 dp each second. At density 3 that is 0 → 30 px
        // → 0.
        val amplitude = 10f * bubble.resources.displayMetrics.density
        val animator = ValueAnimator.ofFloat(0f, amplitude, 0f)
        animator.duration = 1000
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener(AnimatorUpdateHandler(bubble, 4))
        animator.start()
        animators[i] = animator
    }
}

/**
 * Cancels and clears every stored animator, then moves all four bubble views back to their resting
 * position. If the view binding is gone, only the animators are cleared.
 */
internal fun StepsFragment.resetBubbleAnimations() {
    for (i in animators.indices) {
        animators[i]?.cancel()
        animators[i] = null
    }
    binding?.let {
        it.ivAdBubble1.translationY = 0f
        it.ivAdBubble2.translationY = 0f
        it.ivAdBubble3.translationY = 0f
        it.ivAdBubble4.translationY = 0f
    }
}

/**
 * Shows the robot view only while AutoMove is active. Its animation plays only while fewer than 4
 * tasks are available and animations are on.
 */
internal fun StepsFragment.updateAutoMoveView() {
    val ctx = requireContext()
    if (!AutoMoveManager.isActive(ctx)) {
        binding!!.llAutoMoveRobot.visibility = View.GONE
        return
    }
    binding!!.llAutoMoveRobot.visibility = View.VISIBLE

    if (TaskManager.availableTasks.size >= 4 || !AnimationManager.isEnabled()) {
        binding!!.lottieAutoMoveRobot.cancelAnimation()
        // Holds the animation still at 10% progress instead of resetting it to the first frame.
        binding!!.lottieAutoMoveRobot.progress = 0.1f
        return
    }
    if (!binding!!.lottieAutoMoveRobot.isAnimating) {
        binding!!.lottieAutoMoveRobot.playAnimation()
    }
}
