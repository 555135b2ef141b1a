/*
 * Displays a balance passed in by intent extras and a paged list of history records in a
 * RecyclerView. onCreate checks and binds the layout, styles the window from ThemeManager, and
 * wires the adapter and a PaginationScrollListener. It then requests page 1 through loadPage,
 * which starts a RewardHistoryLoader coroutine. updateRecords applies a loaded page to the shared
 * adapter list and to the page, hasMore and empty-view state, so these plain vars carry the paging
 * position between calls.
 */
package com.dallavik.reward

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.LayoutBinding
import com.android.coin.RewardHistoryData
import com.android.core.LocaleHelper
import com.android.core.theme.ThemeManager
import app.steps.ui.CoinListAdapter
import edge.enableEdgeToEdge
import app.reward.history.PaginationScrollListener
import app.reward.history.RewardHistoryLoader
import app.work.ViewFinder
import java.text.DecimalFormat
import kotlinx.coroutines.launch

class RewardHistoryActivity : AppCompatActivity() {
    lateinit var binding: LayoutBinding
    lateinit var adapter: CoinListAdapter

    /**
     * While true, loadPage ignores further calls, so a second page request cannot start on top of
     * a running one.
     */
    var isLoading = false
    var page = 1
    var hasMore = true

    /**
     * Resources this activity reads come from its base context, so that context is passed through
     * LocaleHelper.wrap before being attached.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_reward_history, null, false)
        // Fails fast with the resource name of any view the inflated layout lacks, rather than
        // leaving a null in the binding.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView? ?: missingView(R.id.iv_back)
        // The nav bar is looked up only to require that it exists; the result is not kept.
        ViewFinder.findChildViewById(R.id.nav_bar, view) as RelativeLayout? ?: missingView(R.id.nav_bar)
        val progressView = ViewFinder.findChildViewById(R.id.progress_bar, view) as ProgressBar? ?: missingView(R.id.progress_bar)
        val recordsView = ViewFinder.findChildViewById(R.id.rv_records, view) as RecyclerView? ?: missingView(R.id.rv_records)
        val balanceView = ViewFinder.findChildViewById(R.id.tv_balance, view) as TextView? ?: missingView(R.id.tv_balance)
        val emptyView = ViewFinder.findChildViewById(R.id.tv_empty, view) as TextView? ?: missingView(R.id.tv_empty)
        val rupeeView = ViewFinder.findChildViewById(R.id.tv_rupee_balance, view) as TextView? ?: missingView(R.id.tv_rupee_balance)
        val root = view as FrameLayout

        val newBinding = LayoutBinding()
        newBinding.root = root
        newBinding.backButton = backButton
        newBinding.progressView = progressView
        newBinding.recordsView = recordsView
        newBinding.balanceView = balanceView
        newBinding.emptyView = emptyView
        newBinding.rupeeView = rupeeView
        binding = newBinding

        setContentView(root)
        ThemeManager.applyWallpaper(this)
        window.statusBarColor = ThemeManager.colors.surface
        window.navigationBarColor = ThemeManager.colors.navigationBar
        // Status and navigation bar icons follow ThemeManager.isLight so they contrast with the
        // theme colors.
        WindowInsetsControllerCompat(window, binding.root as FrameLayout).apply {
            isAppearanceLightStatusBars = ThemeManager.isLight
            isAppearanceLightNavigationBars = ThemeManager.isLight
        }

        adapter = CoinListAdapter()

        (binding.recordsView as RecyclerView).adapter = adapter
        (binding.recordsView as RecyclerView).layoutManager = LinearLayoutManager(this)
        (binding.recordsView as RecyclerView).addOnScrollListener(PaginationScrollListener(this))

        val balance = intent.getIntExtra("balance", 0)
        val audit = intent.getBooleanExtra("audit_version", false)
        (binding.balanceView as TextView).text = balance.toString()
        // In the audit version the rupee line is hidden; otherwise the balance is divided by 1000
        // and shown with up to three decimals, so 2500 becomes "≈ ₹2.5".
        if (audit) (binding.rupeeView as TextView).visibility = View.GONE
        else (binding.rupeeView as TextView).text = "\u2248 \u20b9" + DecimalFormat("#.###").format((balance/1000.0))

        (binding.backButton as ImageView).setOnClickListener { finish() }

        loadPage(page)
    }

    /**
     * Shows the progress bar and launches the loader for page p in lifecycleScope, so the work is
     * cancelled with the activity.
     */
    fun loadPage(p: Int) {
        if (isLoading) return
        isLoading = true
        (binding.progressView as ProgressBar).visibility = View.VISIBLE
        lifecycleScope.launch { RewardHistoryLoader(p, this@RewardHistoryActivity).load(this) }
    }

    companion object {
        /**
         * Page 1 replaces the adapter's list and redraws it all; any other page is appended and
         * reported as an inserted range starting at the old size. The adapter's items must be a
         * mutable list or the cast fails.
         */
        fun updateRecords(activity: RewardHistoryActivity, data: RewardHistoryData, p: Int) {
            if (p == 1) {
                val records = data.records
                val items = activity.adapter.items as MutableList<Any?>
                items.clear()
                items.addAll(records)
                activity.adapter.notifyDataSetChanged()
            } else {
                val records = data.records
                val items = activity.adapter.items as MutableList<Any?>
                val start = items.size
                items.addAll(records)
                activity.adapter.notifyItemRangeInserted(start, records.size)
            }
            activity.page = p
            // More pages are expected only if this page was non-empty and the list is still short
            // of data.total: 40 items of 45 gives true, an empty page gives false. The empty
            // message and the list then swap visibility on whether any items remain.
            activity.hasMore = data.records.isNotEmpty() && (activity.adapter.items as List<*>).size < data.total

            (activity.binding.emptyView as TextView).visibility = if ((activity.adapter.items as List<*>).size == 0) View.VISIBLE else View.GONE
            (activity.binding.recordsView as RecyclerView).visibility = if ((activity.adapter.items as List<*>).size > 0) View.VISIBLE else View.GONE
        }
    }
}
