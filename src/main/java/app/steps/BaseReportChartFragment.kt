/*
 * Shows three bar-chart cards (day, week and month), each with its own calendar cursor,
 * previous/next buttons and a total/average summary. onCreateView binds the three card layouts
 * into the binding holder; onViewCreated themes them, fills the label lists, truncates maxCalendar
 * to midnight, wires the buttons and launches ChartsRefreshAction. Each shift method moves only
 * its own calendar, refuses moves past maxCalendar, launches a load in lifecycleScope and
 * refreshes the button states. The companion show functions take one card's entries, write its
 * period text and y ceiling, then hand off to setupBarChart and bindSummary.
 */
package app.steps

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ad.bridge.CancellableTask
import com.android.core.TimeUtils
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.dalvetix.carbon.tracker.reward.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.hs.steps.model.DataType
import databinding.CardReportBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Base class that provides shared functionality for report chart fragments.
 *
 * Contains common setup for BarChart, navigation, summary binding, and data loading.
 */
abstract class BaseReportChartFragment : Fragment() {
    
    /**
     * Holds the three bound cards as cardDay, cardMonth and cardWeek, which callers cast back to
     * CardReportBinding. It is set in onCreateView and cleared in onDestroyView, so every
     * binding!! access must happen between those two calls or it throws.
     */
    var binding: CancellableTask? = null
    
    /**
     * Each card keeps a separate cursor, so moving one card never changes another, and each
     * calendar is created at the current time on first access.
     */
    val dayCalendar by lazy { TimeUtils.makeIsoCalendar() }
    val monthCalendar by lazy { TimeUtils.makeIsoCalendar() }
    val weekCalendar by lazy { TimeUtils.makeIsoCalendar() }
    /**
     * The forward limit for all three cards; onViewCreated truncates it to midnight of the current
     * day before any navigation check reads it.
     */
    val maxCalendar by lazy { TimeUtils.makeIsoCalendar() }
    
    /**
     * Set in onViewCreated. Within this file the lists only choose the x-axis layout in
     * setupBarChart, which compares them by content equality.
     */
    lateinit var dayXLabels: List<String>
    lateinit var weekXLabels: List<String>
    lateinit var monthXLabels: List<String>
    
    // SimpleDateFormat instances
    val dayFormat = SimpleDateFormat("MMM d", Locale.ENGLISH)
    val weekFormat = SimpleDateFormat("MMM d", Locale.ENGLISH)
    val monthFormat = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)
    
    companion object {
        // Needs binding and dayXLabels to be set, so it must not be called before onViewCreated.
        fun showDayData(fragment: BaseReportChartFragment, entries: List<BarEntry>) {
            val dateStr = fragment.dayFormat.format(fragment.dayCalendar.time)
            (fragment.binding!!.cardDay as CardReportBinding).tvDate.text = dateStr
            (fragment.binding!!.cardDay as CardReportBinding).tvPeriod.text = fragment.getString(R.string.day)
            // The y ceiling is the largest bar plus 10%, so the tallest bar never touches the top.
            // For example, a largest value of 200 gives 220. An empty list falls back to 100,
            // giving 110, but setupBarChart then takes its no-data path anyway.
            val maxEntry = entries.maxOfOrNull { it.y } ?: 100f
            val yMax = maxEntry + (maxEntry * 0.1f)
            fragment.setupBarChart((fragment.binding!!.cardDay as CardReportBinding).barChart, entries, fragment.dayXLabels, yMax)
            fragment.bindSummary(fragment.binding!!.cardDay as CardReportBinding, entries)
        }
        
        fun showMonthData(fragment: BaseReportChartFragment, entries: List<BarEntry>) {
            val dateStr = fragment.monthFormat.format(fragment.monthCalendar.time)
            (fragment.binding!!.cardMonth as CardReportBinding).tvDate.text = dateStr
            (fragment.binding!!.cardMonth as CardReportBinding).tvPeriod.text = fragment.getString(R.string.month)
            val maxEntry = entries.maxOfOrNull { it.y } ?: 100f
            val yMax = maxEntry + (maxEntry * 0.1f)
            fragment.setupBarChart((fragment.binding!!.cardMonth as CardReportBinding).barChart, entries, fragment.monthXLabels, yMax)
            fragment.bindSummary(fragment.binding!!.cardMonth as CardReportBinding, entries)
        }
        
        // Builds the week range on a copy so weekCalendar itself is never moved by formatting.
        fun showWeekData(fragment: BaseReportChartFragment, entries: List<BarEntry>) {
            val copy = TimeUtils.makeIsoCalendar()
            copy.time = fragment.weekCalendar.time
            // Setting DAY_OF_WEEK to Monday moves the copy within its current week as the calendar
            // defines that week. Adding six days then reaches the end of the range, so the label
            // reads "start - end" across seven days.
            copy.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            val start = fragment.weekFormat.format(copy.time)
            copy.add(Calendar.DAY_OF_WEEK, 6)
            val end = fragment.weekFormat.format(copy.time)
            val rangeStr = "$start - $end"
            (fragment.binding!!.cardWeek as CardReportBinding).tvDate.text = rangeStr
            (fragment.binding!!.cardWeek as CardReportBinding).tvPeriod.text = fragment.getString(R.string.week)
            val maxEntry = entries.maxOfOrNull { it.y } ?: 100f
            val yMax = maxEntry + (maxEntry * 0.1f)
            fragment.setupBarChart((fragment.binding!!.cardWeek as CardReportBinding).barChart, entries, fragment.weekXLabels, yMax)
            fragment.bindSummary(fragment.binding!!.cardWeek as CardReportBinding, entries)
        }
    }

    // Required abstract methods
    abstract val dataType: DataType
    abstract val unitLabel: String

    /**
     * The layout root must be a ScrollView containing three views with the IDs card_day,
     * card_month and card_week. A missing card throws NullPointerException with the resource name,
     * and a different root type fails the cast.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_report_chart, container, false)
        val b0 = CardReportBinding.bind(view.findViewById(R.id.card_day)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.card_day)}"))
        val b1 = CardReportBinding.bind(view.findViewById(R.id.card_month)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.card_month)}"))
        val b2 = CardReportBinding.bind(view.findViewById(R.id.card_week)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.card_week)}"))
        val root = view as ScrollView
        // Binding the holder only after all three cards are bound means a failed lookup leaves
        // binding null instead of partly filled.
        val task = CancellableTask(0)
        task.cardDay = b0
        task.cardMonth = b1
        task.cardWeek = b2
        binding = task
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holder lets the card views be released with the fragment's view; the
        // fragment itself and its calendars survive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.cardDay as CardReportBinding).card.applyThemeScreenCard()
        (binding!!.cardWeek as CardReportBinding).card.applyThemeScreenCard()
        (binding!!.cardMonth as CardReportBinding).card.applyThemeScreenCard()
        
        // The colors are read once per view creation, so a theme change shows only after the view
        // is rebuilt.
        val colors = ThemeManager.colors
        for (card in listOf(
            binding!!.cardDay as CardReportBinding,
            binding!!.cardWeek as CardReportBinding,
            binding!!.cardMonth as CardReportBinding
        )) {
            card.tvPeriod.setTextColor(colors.textTertiary)
            card.tvTotal.setTextColor(colors.textTertiary)
            card.tvAverage.setTextColor(colors.textTertiary)
            card.tvDate.setTextColor(colors.textPrimary)
            card.btnPrev.imageTintList = ColorStateList.valueOf(colors.textPrimary)
            card.btnNext.imageTintList = ColorStateList.valueOf(colors.textPrimary)
            card.progress.setIndicatorColor(colors.primary)
        }
        
        // These must be assigned before any show function or setupBarChart call, because those
        // read the lateinit lists.
        dayXLabels = listOf("0", "3", "6", "9", "12", "15", "18", "21")
        weekXLabels = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
        monthXLabels = listOf("1", "5", "9", "13", "17", "21", "25", "29")

        // Truncating to midnight makes the forward limit "start of today". For example, an
        // unshifted dayCalendar truncated to the same midnight is not before it, so the day card's
        // next button starts disabled.
        maxCalendar.set(Calendar.HOUR_OF_DAY, 0)
        maxCalendar.set(Calendar.MINUTE, 0)
        maxCalendar.set(Calendar.SECOND, 0)
        maxCalendar.set(Calendar.MILLISECOND, 0)

        (binding!!.cardDay as CardReportBinding).btnPrev.setOnClickListener { shiftDay(-1) }
        (binding!!.cardDay as CardReportBinding).btnNext.setOnClickListener { shiftDay(1) }
        (binding!!.cardWeek as CardReportBinding).btnPrev.setOnClickListener { shiftWeek(-1) }
        (binding!!.cardWeek as CardReportBinding).btnNext.setOnClickListener { shiftWeek(1) }
        (binding!!.cardMonth as CardReportBinding).btnPrev.setOnClickListener { shiftMonth(-1) }
        (binding!!.cardMonth as CardReportBinding).btnNext.setOnClickListener { shiftMonth(1) }

        // Launched before the navigation updates below, but the coroutine runs later on the main
        // dispatcher, so the buttons are already set when loading starts.
        lifecycleScope.launch {
            ChartsRefreshAction(this@BaseReportChartFragment).invoke()
        }

        // Initial UI states
        updateDayNavigation()
        updateWeekNavigation()
        updateMonthNavigation()
    }
    
    /** Shows progress indicator and hides chart */
    fun showProgress() {
        (binding!!.cardDay as CardReportBinding).progress.visibility = View.VISIBLE
        (binding!!.cardDay as CardReportBinding).barChart.visibility = View.GONE
        (binding!!.cardWeek as CardReportBinding).progress.visibility = View.VISIBLE
        (binding!!.cardWeek as CardReportBinding).barChart.visibility = View.GONE
        (binding!!.cardMonth as CardReportBinding).progress.visibility = View.VISIBLE
        (binding!!.cardMonth as CardReportBinding).barChart.visibility = View.GONE
    }
    
    /** Shows chart and hides progress indicator */
    fun showChart() {
        (binding!!.cardDay as CardReportBinding).progress.visibility = View.GONE
        (binding!!.cardDay as CardReportBinding).barChart.visibility = View.VISIBLE
        (binding!!.cardWeek as CardReportBinding).progress.visibility = View.GONE
        (binding!!.cardWeek as CardReportBinding).barChart.visibility = View.VISIBLE
        (binding!!.cardMonth as CardReportBinding).progress.visibility = View.GONE
        (binding!!.cardMonth as CardReportBinding).barChart.visibility = View.VISIBLE
    }

    /** Updates day navigation button states */
    fun updateDayNavigation() {
        // Compares a midnight-truncated copy so that the time of day in dayCalendar does not
        // affect the check; forward is allowed only while the shown day starts before today.
        val d = TimeUtils.makeIsoCalendar().apply {
            time = dayCalendar.time
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val maxCal = maxCalendar
        val canForward = d.before(maxCal)
        (binding!!.cardDay as CardReportBinding).btnNext.isEnabled = canForward
        (binding!!.cardDay as CardReportBinding).btnNext.alpha = if (canForward) 1.0f else 0.5f
        (binding!!.cardDay as CardReportBinding).btnPrev.isEnabled = true
        (binding!!.cardDay as CardReportBinding).btnPrev.alpha = 1.0f
    }
    
    /** Updates month navigation button states */
    fun updateMonthNavigation() {
        // Indexing uses Calendar.get, and MONTH is zero-based on both sides, so the comparison
        // stays consistent.
        val currentY = monthCalendar[Calendar.YEAR]
        val currentM = monthCalendar[Calendar.MONTH]
        val maxY = maxCalendar[Calendar.YEAR]
        val maxM = maxCalendar[Calendar.MONTH]
        // Equivalent to "earlier year, or same year with an earlier month". For example, in the
        // same year, month 3 against a maximum of 5 enables next, while month 5 against 5 disables
        // it.
        val canForward = !(currentY >= maxY && (currentY != maxY || currentM >= maxM))
        (binding!!.cardMonth as CardReportBinding).btnNext.isEnabled = canForward
        (binding!!.cardMonth as CardReportBinding).btnNext.alpha = if (canForward) 1.0f else 0.5f
        (binding!!.cardMonth as CardReportBinding).btnPrev.isEnabled = true
        (binding!!.cardMonth as CardReportBinding).btnPrev.alpha = 1.0f
    }
    
    /** Updates week navigation button states */
    fun updateWeekNavigation() {
        // Moves the copy to the Sunday of weekCalendar's week, as the calendar defines it, before
        // comparing. The next button stays enabled only while that Sunday's midnight is before
        // today's midnight.
        val d = TimeUtils.makeIsoCalendar().apply {
            time = weekCalendar.time
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val maxCal = maxCalendar
        val canForward = d.before(maxCal)
        (binding!!.cardWeek as CardReportBinding).btnNext.isEnabled = canForward
        (binding!!.cardWeek as CardReportBinding).btnNext.alpha = if (canForward) 1.0f else 0.5f
        (binding!!.cardWeek as CardReportBinding).btnPrev.isEnabled = true
        (binding!!.cardWeek as CardReportBinding).btnPrev.alpha = 1.0f
    }
    
    /** Updates summary card with totals and averages */
    fun bindSummary(card: CardReportBinding, list: List<BarEntry>) {
        // Sums as Double so that many Float bars lose less precision before formatting.
        var sum = 0.0;
        list.forEach { sum += it.y }
        // Whole sums print with no decimals, for example 12.0 becomes "12", while others get two
        // places, for example 12.5 becomes "12.50".
        val totalStr = if (sum % 1 == 0.0) sum.toInt().toString() else String.format("%.2f", sum)
        // For an empty list the average stays 0.0 instead of dividing by zero. For example, a sum
        // of 10 over 4 entries gives "2.50".
        val numDays = if (list.isEmpty()) 0 else list.size
        var avg = 0.0
        if (numDays > 0) {
            avg = sum / numDays.toDouble()
        }

        // String.format without a locale uses the default locale, so the decimal separator follows
        // the device.
        val avgStr = String.format("%.2f", avg)
        card.tvTotal.text = getString(R.string.report_total_format, totalStr, unitLabel)
        card.tvAverage.text = getString(R.string.report_avg_format, avgStr, unitLabel)
    }
    
    /** Color of the bars. Override for custom colors. */
    open val primaryColor: Int
        get() {
            // Read on every setupBarChart call, so bars pick up the current theme; subclasses can
            // override it per report.
            val colors = ThemeManager.colors
            return colors.primary
        }

    /** Sets up BarChart with consistent styling and data */
    fun setupBarChart(chart: BarChart, entries: List<BarEntry>, xLabels: List<String>, yMax: Float) {
        val colors = ThemeManager.colors
        // Nothing to plot when there are no entries or every bar is zero
        val isEmpty = entries.isEmpty() || entries.all { it.y == 0f }
        // Clearing data makes the chart draw the no-data text. Returning here leaves any earlier
        // axis styling untouched.
        if (isEmpty) {
            chart.setNoDataText("No data available")
            chart.setNoDataTextColor(colors.textTertiary)
            chart.data = null
            chart.invalidate()
            return
        }

        val bc = chart
        bc.setDrawBarShadow(false)
        bc.setDrawValueAboveBar(false)
        bc.description.isEnabled = false
        bc.setPinchZoom(false)
        bc.setDrawGridBackground(false)
        bc.legend.isEnabled = false

        val yAxis = bc.axisLeft
        yAxis.axisMaximum = yMax; yAxis.axisMinimum = 0f
        yAxis.setDrawGridLines(true)
        // Keeps the RGB of textTertiary and replaces its alpha with 0x33, about 20% opacity,
        // giving faint grid lines.
        yAxis.gridColor = colors.textTertiary and 0x00FFFFFF or 0x33000000
        yAxis.textColor = colors.textSecondary
        yAxis.setDrawAxisLine(false)
        bc.axisRight.isEnabled = false

        val xAxis = bc.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = colors.textSecondary
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.textSize = 10f
        xAxis.setAvoidFirstLastClipping(true)
        // A granularity of 1 stops the axis from placing labels at fractional x positions between
        // bars.
        xAxis.granularity = 1f
        xAxis.isGranularityEnabled = true

        // Lists are compared by content, so the three label lists must stay distinct. If none
        // match, the axis keeps whatever bounds and formatter it had before.
        if (xLabels == dayXLabels) {
            // Padding by half a unit on each side centers the bars in 24 hourly slots, x from 0 to
            // 23, without clipping the first or last one.
            xAxis.axisMinimum = -0.5f; xAxis.axisMaximum = 23.5f; xAxis.labelCount = 8
            xAxis.valueFormatter = WeekdayLabelFormatter(0)
        } else if (xLabels == weekXLabels) {
            // Seven slots, x from 0 to 6, one per weekday.
            xAxis.axisMinimum = -0.5f; xAxis.axisMaximum = 6.5f; xAxis.labelCount = 7
            xAxis.valueFormatter = WeekdayLabelFormatter(1)
        } else if (xLabels == monthXLabels) {
            // Thirty slots, x from 0 to 29; bars at higher x values fall outside the axis range.
            xAxis.axisMinimum = -0.5f; xAxis.axisMaximum = 29.5f; xAxis.labelCount = 8
            xAxis.valueFormatter = WeekdayLabelFormatter(2)
        }

        val set = BarDataSet(entries, "Data")
        set.color = primaryColor
        set.valueTextColor = colors.textPrimary
        set.valueTextSize = 10f
        set.setDrawValues(false)

        val barData = BarData(set)
        // The bar width is in x-axis units, so each bar fills 0.4 of its slot and leaves a 0.6
        // gap.
        barData.barWidth = 0.4f
        bc.data = barData
        // notifyDataSetChanged recomputes the bounds from the new data before invalidate redraws.
        bc.notifyDataSetChanged()
        bc.invalidate()
    }

    /**
     * A negative amount moves back; a positive amount moves forward but is refused when the result
     * would be after today's midnight.
     */
    fun shiftDay(amount: Int) {
        val d = TimeUtils.makeIsoCalendar().apply {
            time = dayCalendar.time
            // The step is applied before truncating, so the check compares midnights. For example,
            // yesterday plus one gives today's midnight, which is not after maxCalendar and is
            // accepted.
            add(Calendar.DATE, amount)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        // When the move is refused, the calendar, the data and the buttons all stay unchanged.
        if (d.after(maxCalendar)) return
        dayCalendar.time = d.time
        lifecycleScope.launch {
            // The load runs asynchronously, while the button states below update at once.
            loadRecordsA()
        }
        updateDayNavigation()
    }

    fun shiftWeek(amount: Int) {
        val d = TimeUtils.makeIsoCalendar().apply {
            time = weekCalendar.time
            // The step keeps the weekday of weekCalendar, and the time is truncated afterwards. A
            // forward step lands on or before today only when the shown week is at least seven
            // days back.
            add(Calendar.WEEK_OF_YEAR, amount)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        if (d.after(maxCalendar)) return
        weekCalendar.time = d.time
        lifecycleScope.launch {
            loadRecordsC()
        }
        updateWeekNavigation()
    }

    fun shiftMonth(amount: Int) {
        val d = TimeUtils.makeIsoCalendar().apply {
            time = monthCalendar.time
            // A month step can clamp the day, for example from the 31st to the 30th. The check
            // then uses that clamped date at midnight.
            add(Calendar.MONTH, amount)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        if (d.after(maxCalendar)) return
        monthCalendar.time = d.time
        lifecycleScope.launch {
            loadRecordsB()
        }
        // The month button state comes from a year-and-month comparison, not from the date check
        // above.
        updateMonthNavigation()
    }
}
