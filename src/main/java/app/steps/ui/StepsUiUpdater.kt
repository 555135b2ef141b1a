package app.steps.ui

import app.steps.StepsFragment
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.WeeklyStats
import java.util.Calendar

object StepsUiUpdater {

    /** Re-themes the week bars, then shows [stats] (a [WeeklyStats]) in them. */
    fun bindWeeklyStats(fragment: StepsFragment, stats: Any) {
        for ((bar, label) in fragment.weekViews) {
            bar.reloadThemeColors()
            label.setTextColor(ThemeManager.colors.textSecondary)
        }
        updateWeekWidgets(fragment, stats as WeeklyStats)
    }

    /** One bar per day, Monday first, against that day's goal; the week's daily average below. */
    fun updateWeekWidgets(fragment: StepsFragment, stats: WeeklyStats) {
        val b = fragment.binding ?: return
        stats.dailyStats.forEachIndexed { i, day -> fragment.weekViews[i].first.setStepProgress(day.steps, day.goal) }
        b.tvDailyAverage.text = fragment.getString(R.string.daily_average_format, stats.averageSteps)
    }

    /** Moves today's bar of the week with the live step count. */
    fun updateSteps(fragment: StepsFragment, current: Int, target: Int) {
        if (fragment.binding == null) return
        val today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7
        fragment.weekViews[today].first.setStepProgress(current, target)
    }
}
