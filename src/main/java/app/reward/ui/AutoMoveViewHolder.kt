/*
 * Renders one coin-list row for the automatic stepping feature and sends taps back to the list's
 * host. The row has three states: running, a free use ready, and waiting for a free use, plus a
 * fallback. bindState reads the shared theme colors and the manager's speed and fixed cost, then
 * picks one branch. That branch sets view visibility, the cost text's size and strike-through, the
 * main row's bottom padding and which Lottie resource plays. playAnimation keeps the current
 * resource in the animation view's tag, so binding the same state again does not restart a running
 * animation. Recycled holders keep old view values, so every branch sets each visibility, size,
 * flag and padding it relies on.
 */
package app.reward.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coin.CoinListHost
import app.steps.ui.ClickRouter
import app.steps.ui.CoinListAdapter
import com.airbnb.lottie.LottieAnimationView
import com.android.core.animation.AnimationManager
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.dallavik.automove.AutoMoveManager
import com.dallavik.automove.AutoMoveState

class AutoMoveViewHolder(
    val callback: CoinListAdapter,
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    val buyContainer: LinearLayout = itemView.findViewById(R.id.ll_auto_move_buy)
    val mainRow: LinearLayout = itemView.findViewById(R.id.ll_auto_move_main_row)
    val countdownText: TextView = itemView.findViewById(R.id.tv_auto_move_countdown)
    val freeTagText: TextView = itemView.findViewById(R.id.tv_auto_move_free_tag)
    val waitCountdownText: TextView = itemView.findViewById(R.id.tv_auto_move_wait_countdown)

    /**
     * Bottom padding of the main row in pixels: 18dp in every branch except waiting-for-free,
     * which alone uses the 4dp value.
     */
    val activePadding = dpToPx(18, itemView.context)
    val waitPadding = dpToPx(4, itemView.context)

    val speedText: TextView = itemView.findViewById(R.id.tv_auto_move_speed)
    val costText: TextView = itemView.findViewById(R.id.tv_auto_move_cost)

    val animation: LottieAnimationView = itemView.findViewById(R.id.lottie_auto_move)
    val helpIcon: ImageView = itemView.findViewById(R.id.iv_auto_move_help)

    /**
     * Fully rebinds the row for the given state and may run many times on the same holder, so
     * nothing here assumes the views start from their layout defaults.
     */
    fun bindState(state: AutoMoveState) {
        val colors = ThemeManager.colors
        val ctx = itemView.context

        val speed = AutoMoveManager.getStepsPerSecond(ctx)
        val cost = AutoMoveManager.PURCHASE_COST

        speedText.text = "$speed step/sec"
        costText.text = "$cost"
        waitCountdownText.setTextColor(colors.textTertiary)
        countdownText.setTextColor(colors.textPrimary)
        freeTagText.setTextColor(colors.textOnPrimary)
        // mutate() gives this view its own drawable state, so recoloring does not tint other views
        // sharing the same background resource; if the background is not a GradientDrawable,
        // buyBackground is null and the assignment below leaves the container with no background.
        val buyBackground = (buyContainer.background as? GradientDrawable)?.mutate() as? GradientDrawable
        buyBackground?.setColor(colors.primary)
        buyContainer.background = buyBackground

        // Order of checks decides ties: a state that is both active and waiting shows as active,
        // and free-ready wins over waiting-free.
        when {
            state.isActive -> {
                buyContainer.visibility = View.GONE
                waitCountdownText.visibility = View.GONE
                countdownText.visibility = View.VISIBLE
                countdownText.text = formatDuration(state.remainingSeconds)
                costText.textSize = 16f
                // Clears only the strike-through bit and keeps the other paint flags already set
                // on the text.
                costText.paintFlags =
                    costText.paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
                costText.setTextColor(colors.textOnPrimary)
                freeTagText.visibility = View.GONE
                mainRow.setPadding(mainRow.paddingLeft, mainRow.paddingTop, mainRow.paddingRight, activePadding)
                if (LogManager.verboseEnabled) LogManager.v("AutoMove", "bind: active, remaining=${state.remainingSeconds}s")
                playAnimation(R.raw.auto_step)
            }

            state.isWaitFreeReady -> {
                buyContainer.visibility = View.VISIBLE
                costText.text = "$cost"
                // In the free-ready state the cost is shown at 10sp and struck through, next to
                // the visible free tag.
                costText.textSize = 10f
                costText.paintFlags =
                    costText.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                costText.setTextColor(colors.textPrimary)
                freeTagText.visibility = View.VISIBLE
                countdownText.visibility = View.GONE
                waitCountdownText.visibility = View.GONE
                mainRow.setPadding(mainRow.paddingLeft, mainRow.paddingTop, mainRow.paddingRight, activePadding)
                if (LogManager.verboseEnabled) LogManager.v("AutoMove", "bind: waitFreeReady")
                playAnimation(R.raw.auto_step_greet)
            }

            state.isWaitingFree -> {
                buyContainer.visibility = View.VISIBLE
                costText.text = "$cost"
                costText.paintFlags =
                    costText.paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
                costText.setTextColor(colors.textOnPrimary)
                freeTagText.visibility = View.GONE
                costText.textSize = 16f
                countdownText.visibility = View.GONE
                waitCountdownText.visibility = View.VISIBLE
                // The remaining wait is formatted by formatDuration and inserted into the string
                // resource's placeholder.
                waitCountdownText.text = ctx.getString(R.string.auto_move_wait_free_countdown, formatDuration(state.waitFreeRemainingSeconds))
                mainRow.setPadding(mainRow.paddingLeft, mainRow.paddingTop, mainRow.paddingRight, waitPadding)
                if (LogManager.verboseEnabled) LogManager.v("AutoMove", "bind: waitingFree, remaining=${state.waitFreeRemainingSeconds}s")
                playAnimation(R.raw.auto_step_greet)
            }

            else -> {
                buyContainer.visibility = View.VISIBLE
                countdownText.visibility = View.GONE
                waitCountdownText.visibility = View.GONE
                costText.textSize = 16f
                costText.paintFlags =
                    costText.paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
                costText.setTextColor(colors.textOnPrimary)
                freeTagText.visibility = View.GONE
                mainRow.setPadding(mainRow.paddingLeft, mainRow.paddingTop, mainRow.paddingRight, activePadding)
                if (LogManager.verboseEnabled) LogManager.v("AutoMove", "bind: idle (unexpected)")
                playAnimation(R.raw.auto_step_greet)
            }
        }

        // The listener captures this bind's state, so it is replaced on every bind to hand the
        // latest state to the host; the host is cast to CoinListHost and a different host type
        // throws ClassCastException on tap.
        buyContainer.setOnClickListener { (callback.host as CoinListHost).invoke("auto_move", state) }
        helpIcon.setOnClickListener(ClickRouter(this, 10))
    }

    /**
     * Loads rawRes into the Lottie view only when it differs from the resource recorded in the
     * tag, then plays or freezes it according to the global animation setting.
     */
    fun playAnimation(rawRes: Int) {
        // The tag starts as null on a new view, so the first call always loads the resource.
        val sameAnimation = animation.tag == rawRes
        if(!sameAnimation) {
            animation.tag = rawRes
            animation.setAnimation(rawRes)
        }

        if (AnimationManager.isEnabled()) {
            // With the same resource, the animation is not triggered again while it is running.
            if (sameAnimation && animation.isAnimating) return
            animation.playAnimation()
        } else {
            // With animations disabled the view is stopped and held at 10% progress as a still
            // frame, whatever resource was loaded.
            animation.cancelAnimation()
            animation.setProgress(0.1f)
        }
    }

    companion object {
        /**
         * Splits seconds into hours, minutes and seconds padded to two digits, e.g. 3725 gives
         * 01:02:05; hours are not capped, so 90000 gives 25:00:00, and the default locale is used
         * for digits.
         */
        fun formatDuration(seconds: Long): String =
            String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)

        const val unsetTag = 0
    }

}
