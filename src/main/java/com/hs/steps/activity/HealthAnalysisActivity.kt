/*
 * Shows an AI health analysis for the previous day. onCreate works out yesterday's ISO date and
 * writes it into the header and footer. It then looks in SharedPreferences for cached HealthData
 * JSON stored under that date. On a hit, showHealthData renders the summary texts and
 * recommendation rows at once. On a miss, it builds a HealthRequest from WaterManager's LiveData
 * values and the device id, shows a loading dialog and starts HealthAnalysisLoader in
 * lifecycleScope with this activity. applyThemeColors runs once during onCreate and again from
 * onApplyTheme whenever the theme changes.
 */
package com.hs.steps.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R
import com.google.gson.Gson
import com.hs.steps.model.HealthData
import com.hs.steps.model.HealthRequest
import com.dallavik.ui.widget.LoadingProgress
import app.steps2.StepUtils
import app.steps.ui.HealthAnalysisLoader
import app.water.WaterManager
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * AI 健康分析页面。
 */
class HealthAnalysisActivity : BaseActivity() {
    /**
     * Opened in onCreate as the private "HealthAnalysisCache" file and read with the key
     * "health_data_" plus the ISO date, so each day has its own cached entry.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Set once in onCreate before any other use; it serves as both the cache key suffix and the
     * request date, so the two always match.
     */
    lateinit var yesterdayDate: String

    /**
     * Created on the first cache miss and then kept, so a later miss in the same instance shows
     * the same dialog instead of building another one.
     */
    var loadingDialog: LoadingProgress? = null

    /**
     * Locale.ENGLISH keeps the digits and the format stable whatever the device locale is, which
     * matters because this string becomes a cache key and a request field.
     */
    val isoDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * Produces the full English month name, the day without a leading zero, then a comma with no
     * space before the year.
     */
    val displayDateFormat = SimpleDateFormat("MMMM d,yyyy", Locale.ENGLISH)

    val gson = Gson()

    /**
     * 展示健康数据：摘要文字与建议列表
     */
    fun showHealthData(data: HealthData) {
        // 更新摘要文字
        findViewById<TextView>(R.id.tv_steps_desc).text = data.summary_steps
        findViewById<TextView>(R.id.tv_time_desc).text = data.summary_time
        findViewById<TextView>(R.id.tv_water_desc).text = data.summary_water

        // 渲染建议
        val container = findViewById<LinearLayout>(R.id.ll_recommendations_container)
        // Clears earlier rows, so calling this a second time replaces the list instead of
        // appending to it.
        container.removeAllViews()

        // Each recommendation becomes one vertical block holding a title and a body; an empty list
        // leaves the container empty.
        data.recommendations.forEachIndexed { index, rec ->
            val itemLayout =
                LinearLayout(this@HealthAnalysisActivity).apply {
                    layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                    orientation = LinearLayout.VERTICAL
                    // 设置 Item 之间的间距
                    val paddingTop = (20 * resources.displayMetrics.density + 0.5f).toInt()
                    // Converts 20dp to pixels with +0.5 rounding before truncation; at density
                    // 2.75 this is 20*2.75=55, plus 0.5 gives 55.5, so 55 px.
                    setPadding(0, paddingTop, 0, 0)
                }

            // 标题加粗
            val titleView =
                android.widget.TextView(this@HealthAnalysisActivity).apply {
                    // Numbering starts at 1 from the zero-based index, so the first item reads "1.
                    // <title>:".
                    text = "${index + 1}. ${rec.title}:"
                    textSize = 22f // 22sp
                    setTextColor(ThemeManager.colors.textPrimary)
                    // Passing the current typeface keeps its family and only adds bold.
                    setTypeface(typeface, android.graphics.Typeface.BOLD)
                }

            // 正文
            val contentView =
                android.widget.TextView(this@HealthAnalysisActivity).apply {
                    text = rec.content
                    textSize = 18f // 18sp
                    setTextColor(ThemeManager.colors.textSecondary)
                    val paddingTop = (8 * resources.displayMetrics.density + 0.5f).toInt()
                    // Puts an 8dp gap between the title and the body; at density 1.5 this is
                    // 8*1.5+0.5=12.5, which truncates to 12 px.
                    setPadding(0, paddingTop, 0, 0)
                }

            itemLayout.addView(titleView)
            itemLayout.addView(contentView)
            container.addView(itemLayout)
        }
    }

    /**
     * A theme change reruns the same recoloring that onCreate applies.
     */
    override fun onApplyTheme() = applyThemeColors()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_analysis)

        prefs = getSharedPreferences("HealthAnalysisCache", Context.MODE_PRIVATE)

        // Today is formatted and then parsed back, which gives midnight of today's date before one
        // day is subtracted.
        val today = isoDateFormat.format(Date())
        yesterdayDate =
            try {
                Calendar.getInstance().apply {
                    time = isoDateFormat.parse(today)!!
                    // Calendar rolls the month and year as needed, so the first day of a month
                    // gives the last day of the month before.
                    add(Calendar.DATE, -1)
                }.time.let { isoDateFormat.format(it) }
            } catch (_: ParseException) {
                // If parsing fails, today's date is used for both the cache key and the request.
                today
            }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Must come after setContentView, because applyThemeColors looks up the root child and
        // views by id.
        applyThemeColors()

        // 设置日期显示
        val formattedDate =
            try {
                displayDateFormat.format(isoDateFormat.parse(yesterdayDate)!!)
            } catch (_: ParseException) {
                // If parsing fails, the raw ISO string is shown instead.
                yesterdayDate
            }
        findViewById<TextView>(R.id.tv_date).text = getString(R.string.health_date_format, formattedDate)
        findViewById<TextView>(R.id.tv_footer_time).text = getString(R.string.health_date_format, formattedDate)

        // 1. 尝试获取缓存
        val cachedJson = prefs.getString("health_data_$yesterdayDate", null)
        // A missing key gives null here, so cachedData is null and the request path runs.
        val cachedData = cachedJson?.let { gson.fromJson(it, HealthData::class.java) }

        // A cache hit renders immediately, with no dialog and no loader.
        if (cachedData != null) {
            showHealthData(cachedData)
        } else {
            // 2. 构造请求
            val water = WaterManager.stepsYesterday.value ?: DEFAULT_VALUE
            // Each LiveData value that is null becomes 0. The duration is divided by 1000 using
            // integer division, so 5,400,999 becomes 5400 seconds.
            val request =
                HealthRequest(
                    visitor_id = StepUtils.getInstance().getDeviceId(),
                    date = yesterdayDate,
                    steps = WaterManager.dailyStepsLive.value ?: DEFAULT_VALUE,
                    time_seconds = (WaterManager.dailyDurationLive.value?.toInt() ?: DEFAULT_VALUE) / 1000,
                    water = water,
                )
            Log.i(
                TAG,
                "requestHealthAnalysisFromServer steps:" + request.steps + " duration:" + request.time_seconds + " water:" + water,
            )

            // The dialog is built only once per activity instance; its message text is drawn in
            // white.
            if (loadingDialog == null) {
                loadingDialog =
                    LoadingProgress(this).setMessage(getString(R.string.ai_analysis)).apply {
                        setTextColor(resources.getColor(R.color.white))
                    }
            }
            loadingDialog?.show()
            // lifecycleScope cancels this launch when the activity is destroyed. The loader
            // receives the activity itself along with the request.
            lifecycleScope.launch { HealthAnalysisLoader(this@HealthAnalysisActivity, request).load() }
        }
    }

    fun applyThemeColors() {
        val colors = ThemeManager.colors
        // The first child of the content frame is the root view inflated from
        // activity_health_analysis.
        val root = (window.decorView.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as ViewGroup
        val topBar = findViewById<LinearLayout>(R.id.ll_top_bar)
        topBar.applyThemeScreenTitleBar()
        val backIcon = findViewById<ImageView>(R.id.iv_back)
        backIcon.imageTintList = android.content.res.ColorStateList.valueOf(colors.textPrimary)
        // Only direct children of the top bar that are TextViews are recolored; other views are
        // left unchanged.
        for (i in 0 until topBar.childCount) {
            val child = topBar.getChildAt(i)
            val tv = child as? android.widget.TextView
            tv?.setTextColor(colors.textPrimary)
        }
        // Expects the scroll view at index 1 of the root. The safe casts make any other structure
        // skip the card block rather than crash.
        val scrollView = root.getChildAt(1) as? NestedScrollView
        val cardContainer = scrollView?.getChildAt(0) as? ViewGroup
        if (cardContainer != null) {
            // Uses a 16dp corner radius; at density 3 that is 48 px.
            val radiusPx = 16f * resources.displayMetrics.density
            val cardBg =
                android.graphics.drawable.GradientDrawable().apply {
                    setColor(colors.surfaceScreenCard)
                    cornerRadius = radiusPx
                }
            // A new drawable is built on every call and replaces the previous background.
            cardContainer.background = cardBg
            findViewById<android.widget.TextView>(R.id.tv_summary_title)?.setTextColor(colors.textPrimary)
            findViewById<android.widget.TextView>(R.id.tv_date)?.setTextColor(colors.textTertiary)
            findViewById<android.widget.TextView>(R.id.tv_recommendations_title)?.setTextColor(colors.textPrimary)
        }
        // The footer is recolored even when the card block is skipped.
        findViewById<android.widget.TextView>(R.id.tv_footer_time)?.setTextColor(colors.textTertiary)
    }

    companion object {
        private const val TAG = "HealthAnalysisActivity"
        /**
         * Used in place of any LiveData value that is null.
         */
        private const val DEFAULT_VALUE = 0
    }
}
