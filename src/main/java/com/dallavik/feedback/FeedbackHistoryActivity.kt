/*
 * Pages through the user's feedback history. loadPage fetches PAGE_SIZE entries per page and
 * either replaces or extends items, the list that FeedbackHistoryAdapter renders. A scroll
 * listener asks for the next page once the last row is visible and the server total has not been
 * reached. After the first response, onResume reloads page 1. The isLoading flag allows only one
 * request at a time, and updateUI switches between the list and the empty view, or opens the
 * new-feedback screen when smart start is on.
 */
package com.dallavik.feedback

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.ApiProvider
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.feedback.model.FeedbackListItem
import com.dallavik.feedback.databinding.ActivityFeedbackHistoryBinding
import feedback.qa.FeedbackHistoryAdapter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch

class FeedbackHistoryActivity : BaseThemeActivity() {

    lateinit var binding: ActivityFeedbackHistoryBinding
    /**
     * The adapter renders this same list, so it is only ever cleared or appended in place.
     */
    val items = mutableListOf<FeedbackListItem>()
    private lateinit var adapter: FeedbackHistoryAdapter
    /**
     * Set in loadPage and cleared when the response arrives; while it is true, any other loadPage
     * call is dropped.
     */
    var isLoading = false
    /**
     * Holds the last page that loaded successfully, not the last page requested.
     */
    var currentPage = 1
    /**
     * Holds the server's total from the last successful response; it stays 0 until then, so the
     * scroll listener never fetches more before page 1 succeeds.
     */
    var totalCount = 0
    /**
     * Becomes true after the first response of either outcome; it enables the onResume refresh and
     * turns off the full-screen spinner.
     */
    var hasLoaded = false

    /** 为 true 时，列表为空则直接跳转新反馈页 */
    private var smartStart = false

    companion object {
        private const val EXTRA_SMART_START = "smart_start"
        private const val PAGE_SIZE = 20

        val sdf = SimpleDateFormat("dd HH:mm", Locale.getDefault())

        /**
         * Maps issue-type keys to localized labels, which is why it needs the activity to resolve
         * string resources.
         */
        @JvmStatic
        fun provideValue(activity: FeedbackHistoryActivity): Map<String, String> = mapOf(
            "bug_report" to activity.getString(R.string.feedback_type_bug_report),
            "redeem_issue" to activity.getString(R.string.feedback_type_payment_issue),
            "coin_issue" to activity.getString(R.string.feedback_type_coin_issue),
            "step_issue" to activity.getString(R.string.feedback_type_step_issue),
            "suggestion" to activity.getString(R.string.feedback_type_suggestion),
            "other" to activity.getString(R.string.feedback_type_other),
        )
    }

    /**
     * The lazy delegate delays the getString calls until first use, after the activity has been
     * created.
     */
    val issueTypeLabels: Map<String, String> by lazy { provideValue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedbackHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyTheme()

        smartStart = intent.getBooleanExtra(EXTRA_SMART_START, false)

        binding.ivBack.setOnClickListener { finish() }
        binding.tvNewFeedback.setOnClickListener { FeedbackActivity.open(this) }

        // RecyclerView + Adapter
        adapter = FeedbackHistoryAdapter(this, items)
        binding.rvHistory.layoutManager = LinearLayoutManager(this)
        binding.rvHistory.adapter = adapter

        // 滚动到底部自动加载更多
        binding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger loading more.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // For example, with totalCount 45 and 40 items loaded, a last visible position of
                // 39 (≥ 39) loads page 3; once 45 items are loaded nothing more is fetched.
                if (!isLoading && items.size < totalCount &&
                    layoutManager.findLastVisibleItemPosition() >= items.size - 1
                ) {
                    loadPage(currentPage + 1)
                }
            }
        })

        loadPage(1)
    }

    override fun onApplyTheme() {
        applyTheme()
    }

    private fun applyTheme() {
        val colors = ThemeManager.colors
        binding.ivBack.imageTintList = ColorStateList.valueOf(colors.textPrimary)
        binding.tvTitle.setTextColor(colors.textPrimary)
        binding.tvNewFeedback.setTextColor(colors.primary)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume hasLoaded is still false and the onCreate load is already running,
        // so only later returns, such as coming back from the new-feedback screen, refresh page 1.
        if (hasLoaded) {
            // 刷新列表
            loadPage(1)
        }
    }

    fun loadPage(page: Int) {
        // Because of this guard, a page-1 refresh requested while another page is loading is
        // dropped rather than queued.
        if (isLoading) return
        isLoading = true

        // The full-screen spinner appears only on the very first load; later refreshes keep the
        // current list visible.
        if (page == 1 && !hasLoaded) {
            binding.pbLoading.visibility = View.VISIBLE
            binding.rvHistory.visibility = View.GONE
            binding.llEmpty.visibility = View.GONE
        }

        lifecycleScope.launch {
            val repo = ApiProvider.feedbackRepository()
            val result = repo.fetchFeedbackList(page, PAGE_SIZE)

            // The flags are reset before fold so both outcomes release the guard.
            isLoading = false
            hasLoaded = true
            binding.pbLoading.visibility = View.GONE

            result.fold(
                onSuccess = { historyResult ->
                    currentPage = page
                    totalCount = historyResult.total
                    if (page == 1) items.clear()
                    items.addAll(historyResult.items)
                    updateUI()
                },
                onFailure = { exception ->
                    showError(exception.message ?: "")
                }
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateUI() {
        if (items.isEmpty()) {
            // This check runs after every successful load, including refreshes, so a list that
            // becomes empty with smart start on also leaves this screen.
            if (smartStart) {
                // 智能启动：空列表 → 直接跳转新反馈页
                FeedbackActivity.open(this)
                finish()
            } else {
                binding.rvHistory.visibility = View.GONE
                binding.llEmpty.visibility = View.VISIBLE
            }
        } else {
            binding.llEmpty.visibility = View.GONE
            binding.rvHistory.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    fun showError(message: String) {
        // On failure the empty view appears only when nothing is loaded; rows already shown stay
        // visible.
        if (items.isEmpty()) {
            binding.rvHistory.visibility = View.GONE
            binding.llEmpty.visibility = View.VISIBLE
        }
        // An empty exception message falls back to the generic network-error string.
        val displayMsg = message.takeIf { it.isNotEmpty() }
            ?: getString(R.string.network_error_try_again)
        Toast.makeText(this, displayMsg, Toast.LENGTH_SHORT).show()
    }

}
