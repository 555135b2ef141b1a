/*
 * Lists the user's own posts in a RecyclerView with swipe-to-refresh and scroll-driven paging.
 * Loading goes through loadPosts, which guards against overlapping requests, turns on the refresh
 * spinner for refreshes, and hands the actual work to MyPostsRefreshTask in lifecycleScope. The
 * adapter's click handlers and the scroll listener are built from this activity and reach back
 * into its public fields.
 */
package com.hs.steps.activity

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.reward.ui.PostAdapter
import app.steps.ui.MyPostsClickHandler
import app.steps.ui.MyPostsRefreshTask
import app.steps.ui.PostsScrollListener
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.launch

/**
 * My Posts screen — displays user's own published posts with pagination
 * and swipe-to-refresh.
 */
class MyPostsActivity : BaseActivity() {

    lateinit var adapter: PostAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var rvPosts: RecyclerView
    lateinit var emptyView: View
    /**
     * While true, every loadPosts call returns at once, so a swipe and a scroll cannot start two
     * loads together.
     */
    var loading = false
    /**
     * Both page fields start at 1, and nothing in this class changes them.
     */
    var currentPage = 1
    var nextPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_posts)

        findViewById<View>(R.id.iv_back).setOnClickWithSound { finish() }
        rvPosts = findViewById(R.id.rv_posts)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        emptyView = findViewById(R.id.ll_empty)

        adapter = PostAdapter(MyPostsClickHandler(this, 0), MyPostsClickHandler(this, 1))
        rvPosts.layoutManager = LinearLayoutManager(this)
        rvPosts.adapter = adapter
        rvPosts.addOnScrollListener(PostsScrollListener(this))
        swipeRefresh.setOnRefreshListener { loadPosts(1, refresh = true) }

        // Runs after swipeRefresh is assigned, because applyTheme sets its colors.
        applyTheme()
        loadPosts(1, refresh = true)
    }

    override fun onApplyTheme() { applyTheme() }

    fun applyTheme() {
        val t = ThemeManager.colors
        findViewById<android.widget.TextView>(R.id.tv_toolbar_title).setTextColor(t.textPrimary)
        findViewById<ImageView>(R.id.iv_back).imageTintList = android.content.res.ColorStateList.valueOf(t.textPrimary)
        swipeRefresh.setColorSchemeColors(t.primary)
    }

    fun loadPosts(page: Int, refresh: Boolean) {
        // A call dropped here is not queued or retried.
        if (loading) return
        loading = true
        if (refresh) {
            // Only refreshes show the spinner; paging loads with refresh false leave it alone.
            swipeRefresh.isRefreshing = true
        }
        // lifecycleScope cancels the task when the activity is destroyed.
        lifecycleScope.launch { MyPostsRefreshTask(this@MyPostsActivity, refresh, page).run() }
    }
}
