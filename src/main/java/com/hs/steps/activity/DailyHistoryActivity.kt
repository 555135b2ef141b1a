/*
 * Shows the daily step history in a RecyclerView, with a loading overlay and an empty state.
 * onCreate binds seven views into LayoutBinding, builds HistoryAdapter over historyItems with
 * DailyHistoryTask as its load-more listener, and launches HistoryWeekCalculator to fetch the
 * first data. It also registers a StepRecordObserver on PedometerProvider.deleteUri and wires the
 * back and clear icons. The observer registered in onCreate is unregistered in onDestroy. The
 * paging and count fields are not changed in this class.
 */
package com.hs.steps.activity

import app.reward.ui.HistoryAdapter
import app.steps.ui.DailyHistoryClickHandler
import app.steps.ui.DailyHistoryTask
import app.steps.ui.HistoryWeekCalculator
import app.steps.ui.StepRecordObserver
import views.LayoutBinding
import ad.bridge.EmptyStateBinding
import app.work.ViewFinder
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.database.PedometerProvider
import kotlinx.coroutines.launch

class DailyHistoryActivity : BaseActivity() {

    /**
     * Assigned only after all seven views are found in onCreate; theming and the click handlers
     * read it.
     */
    lateinit var binding: LayoutBinding
    var pageOffset = 0
    var loading = false
    var firstLoad = true
    lateinit var historyAdapter: HistoryAdapter
    var emptyView: View? = null
    /**
     * Holds Any, so items of different types can share one list; it is handed to HistoryAdapter
     * when the adapter is built.
     */
    val historyItems = ArrayList<Any>()
    var historyCount = 0
    /**
     * Built at construction with a main-looper Handler, so its change callbacks run on the main
     * thread, and the same instance is used for register and unregister.
     */
    val contentObserver: StepRecordObserver = StepRecordObserver(this, Handler(Looper.getMainLooper()), 0)

    fun applyThemeColors() {
        // Besides tinting the nav bar, its texts and both icons, this gives the loading overlay
        // surfaceScreen's RGB with alpha 0xCC (204 of 255); for example, 0xFFFFFFFF becomes
        // 0xCCFFFFFF.
        val c = ThemeManager.colors
        (binding.fourthChild as RelativeLayout).applyThemeScreenTitleBar()
        (binding.ivBack as ImageView).imageTintList = ColorStateList.valueOf(c.textPrimary)
        (binding.secondChild as ImageView).imageTintList = ColorStateList.valueOf(c.textPrimary)
        for (i in 0 until (binding.fourthChild as RelativeLayout).childCount) {
            ((binding.fourthChild as RelativeLayout).getChildAt(i) as? TextView)?.setTextColor(c.textPrimary)
        }
        (binding.thirdChild as FrameLayout).setBackgroundColor(
            (0xCC shl 24) or (c.surfaceScreen and 0xFFFFFF),
        )
    }

    override fun onApplyTheme() {
        applyThemeColors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_daily_history, null, false)
        // Bind the layout's views by hand; the first missing one is reported below.
        var missingId = R.id.empty_state
        // The empty-state layout is wrapped in EmptyStateBinding with the integer 11 before it
        // goes into LayoutBinding.
        val emptyStateView = ViewFinder.findChildViewById(missingId, view)
        if (emptyStateView != null) {
            val emptyState = EmptyStateBinding(emptyStateView as LinearLayout, 11)
            missingId = R.id.iv_back
            val ivBack = ViewFinder.findChildViewById(missingId, view) as ImageView?
            if (ivBack != null) {
                missingId = R.id.iv_clear
                val ivClear = ViewFinder.findChildViewById(missingId, view) as ImageView?
                if (ivClear != null) {
                    missingId = R.id.loading_overlay
                    val loadingOverlay = ViewFinder.findChildViewById(missingId, view) as FrameLayout?
                    if (loadingOverlay != null) {
                        missingId = R.id.nav_bar
                        val navBar = ViewFinder.findChildViewById(missingId, view) as RelativeLayout?
                        if (navBar != null) {
                            missingId = R.id.progress_bar
                            // The progress bar is only checked for presence and is not kept in the
                            // binding.
                            if ((ViewFinder.findChildViewById(missingId, view) as ProgressBar?) != null) {
                                missingId = R.id.rv_history
                                val rvHistory = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
                                if (rvHistory != null) {
                                    // The root must be a FrameLayout, or this cast throws.
                                    val root = view as FrameLayout
                                    binding = LayoutBinding(
                                        root, emptyState, ivBack, ivClear, loadingOverlay, navBar, rvHistory,
                                    )
                                    setContentView(root)
                                    applyThemeColors()

                                    historyAdapter = HistoryAdapter(historyItems).apply {
                                        // The load-more listener is a DailyHistoryTask bound to
                                        // this activity with the integer 0.
                                        onLoadMoreListener = DailyHistoryTask(this@DailyHistoryActivity, 0)
                                        onItemClick = { item, position ->

                                        }
                                    }
                                    (binding.fifthChild as RecyclerView).layoutManager = LinearLayoutManager(
                                        this, LinearLayoutManager.VERTICAL, false,
                                    )
                                    (binding.fifthChild as RecyclerView).adapter = historyAdapter

                                    // Passing true also delivers changes for URIs below deleteUri
                                    // to the observer.
                                    contentResolver.registerContentObserver(
                                        PedometerProvider.deleteUri,
                                        true,
                                        contentObserver,
                                    )

                                    // Fetch initial data
                                    lifecycleScope.launch {
                                        // Runs in lifecycleScope, so the initial fetch is
                                        // cancelled if the activity is destroyed first.
                                        HistoryWeekCalculator(this@DailyHistoryActivity).calculate()
                                    }

                                    (binding.ivBack as ImageView).setOnClickWithSound { finish() }
                                    (binding.secondChild as ImageView).setOnClickWithSound { DailyHistoryClickHandler(this, 1).invoke(it) }
                                    // Returning here skips the missing-view exception.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // The name comes back as package:id/entry for the first id whose lookup returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        // Unregistering before super pairs with the register in onCreate; otherwise the resolver
        // keeps the observer, and the activity it was built with, alive after destroy.
        contentResolver.unregisterContentObserver(contentObserver)
        super.onDestroy()
    }
}
