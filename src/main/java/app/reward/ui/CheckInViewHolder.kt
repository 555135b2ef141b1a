/*
 * Draws the daily check-in card from a CheckInState. bind sets the streak label and sets up the
 * claim button's text, enabled state, colour and click listener. It then rebuilds one column per
 * day, with a coloured circle showing the day number and the day's reward beneath it. Theme
 * colours come from ThemeManager on every bind, so a rebind picks up the current palette.
 */
package app.reward.ui

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.steps.ui.CoinListAdapter
import com.android.core.theme.ThemeManager
import com.android.core.ui.dpToPx
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CheckInDayStatus
import com.hs.steps.model.CheckInState

class CheckInViewHolder(
    val listener: CoinListAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val titleView: TextView    = itemView.findViewById(R.id.tv_check_in_title)
    val streakView: TextView   = itemView.findViewById(R.id.tv_streak)
    val daySlots: LinearLayout = itemView.findViewById(R.id.ll_day_slots)
    val checkInButton: AppCompatButton = itemView.findViewById(R.id.btn_check_in)

    fun bind(checkInState: CheckInState) {
        val context = itemView.context
        val colors = ThemeManager.colors
        titleView.setTextColor(colors.textPrimary)
        // The streak label is left empty unless the streak is positive. For example, a streak of 3
        // shows "Streak: 3 day(s)", while 0 shows nothing.
        streakView.setTextColor(colors.textTertiary)

        // Streak label
        streakView.setText(
            if (checkInState.streak > 0) "Streak: ${checkInState.streak} day(s)"
            else ""
        )

        // Claim button
        val isClaimedToday = checkInState.isClaimedToday
        // Only the "done" string is uppercased; the unclaimed label is used as the resource gives
        // it.
        checkInButton.setText(
            if (isClaimedToday)
                context.getString(R.string.task_check_in_done).uppercase()
            else
                context.getString(R.string.task_check_in_btn)
        )
        checkInButton.setTypeface(null, Typeface.BOLD)
        checkInButton.setTextColor(colors.textOnPrimary)
        // Clicks are blocked in two ways once today is claimed: the button is disabled here, and
        // the listener below is built with the claimed flag, which makes it skip the check-in
        // call.
        checkInButton.setEnabled(!isClaimedToday)
        // mutate() is called before recolouring so the colour change stays on this button's
        // drawable instead of spreading through the shared constant state to other views. If the
        // background is not a GradientDrawable, its colour is left as it was.
        val drawable = checkInButton.getBackground()?.mutate() as? GradientDrawable
        drawable?.let {
            it.setColor(
                if (isClaimedToday) colors.textDisabled
                else colors.primary
            )
            checkInButton.background = it
        }
        // A new listener is set on every bind, so a recycled holder never keeps an old claimed
        // flag.
        checkInButton.setOnClickListener(ActionClickListener(ActionClickListener.KIND_CHECK_IN, listener, isClaimedToday))

        // Day slots
        daySlots.removeAllViews()
        // The old slots were cleared just above; without that, a recycled holder would add one
        // more set of days on each bind.
        for (dayEntry in checkInState.days) {
            val col = LinearLayout(context)
            col.setOrientation(LinearLayout.VERTICAL)
            col.setGravity(Gravity.CENTER)
            // Width 0 with weight 1 gives every day an equal share of the row. With 7 days, each
            // column gets one seventh.
            val colParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            col.setLayoutParams(colParams)

            val sizePx = dpToPx(36, context)

            // Circle drawable
            val circle = GradientDrawable()
            circle.setShape(GradientDrawable.OVAL)
            // This when is used as an expression, so it must cover every CheckInDayStatus value. A
            // new status needs its own branch here.
            val circleColor: Int = when (dayEntry.status) {
                CheckInDayStatus.CLAIMED -> ThemeManager.colors.success
                CheckInDayStatus.TODAY   -> ThemeManager.colors.primary
                CheckInDayStatus.FUTURE  -> ThemeManager.colors.surfaceDialog
            }
            circle.setColor(circleColor)

            // Day number label in circle
            val dayNumTv = TextView(context)
            dayNumTv.setText(
                context.getString(R.string.task_check_in_day_format, dayEntry.dayNumber)
            )
            dayNumTv.setTextSize(10f)
            dayNumTv.setGravity(Gravity.CENTER)
            // Future days get disabled-colour text. Claimed and today's days get text-on-primary
            // so it reads against their filled circle.
            val numTextColor: Int = if (dayEntry.status == CheckInDayStatus.FUTURE) ThemeManager.colors.textDisabled
                                    else ThemeManager.colors.textOnPrimary
            dayNumTv.setTextColor(numTextColor)
            dayNumTv.setBackground(circle)
            // The TextView is given an equal width and height, so the oval background draws as a
            // circle 36dp across.
            val numParams = LinearLayout.LayoutParams(sizePx, sizePx)
            numParams.gravity = Gravity.CENTER_HORIZONTAL
            dayNumTv.setLayoutParams(numParams)
            col.addView(dayNumTv)

            // Reward label
            val rewardTv = TextView(context)
            rewardTv.setText(dayEntry.reward.toString())
            rewardTv.setTextSize(10f)
            rewardTv.setGravity(Gravity.CENTER)
            rewardTv.setTextColor(
                if (dayEntry.status == CheckInDayStatus.FUTURE) ThemeManager.colors.textDisabled
                else ThemeManager.colors.textAccent
            )
            val rewardParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The reward label sits 4dp below its circle. Like the day number, it is greyed out
            // for future days and uses the accent colour otherwise.
            rewardParams.topMargin = dpToPx(4, context)
            rewardParams.gravity = Gravity.CENTER_HORIZONTAL
            rewardTv.setLayoutParams(rewardParams)
            col.addView(rewardTv)

            daySlots.addView(col)
        }
    }
}
