/*
 * Shows a paged community feed in a RecyclerView with swipe-to-refresh and opens the user's own
 * posts from a tab. onCreate binds the views, builds the adapter, attaches CommunityScrollListener
 * and starts a refresh load of page 1. loadPosts is the single entry for loads: it sets the
 * loading flag and hands the work to CommunityFeedLoader in lifecycleScope. The flag is only set
 * true in this class, so the code that finishes a load must clear it, or every later call returns
 * at once.
 */
package com.hs.steps.activity

import app.reward.ui.PostAdapter
import app.steps.ui.CommunityFeedLoader
import app.steps.ui.CommunityScrollListener
import app.steps.ui.CommunitySquareCallback
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.launch

class CommunitySquareActivity : BaseActivity() {
    var loading: Boolean = false
    /**
     * Starts at 1 and is not changed in this class; a swipe refresh reloads page 1 without
     * touching it.
     */
    var currentPage: Int = 1
    /**
     * The feed's page count, set by each load. The scroll listener asks for the next page only
     * while currentPage is below this. A swipe refresh resets it to 1.
     */
    var lastLoadedPage: Int = 1
    /**
     * These lateinit members are assigned in onCreate; loadPosts touches swipeRefresh, so it must
     * not run before onCreate has set it.
     */
    lateinit var adapter: PostAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var postsRecyclerView: RecyclerView
    lateinit var llEmpty: View

    fun loadPosts(page: Int, refresh: Boolean) {
        // A call made while a load is in flight is dropped, not queued, so a pull to refresh
        // during a scroll load does nothing.
        if (loading) return
        loading = true
        // Only refreshes show the spinner; page loads from scrolling show none here.
        if (refresh) swipeRefresh.isRefreshing = true
        // The load runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            CommunityFeedLoader(
                activity = this@CommunitySquareActivity,
                refresh = refresh,
                page = page,
            ).load()
        }
    }

    /**
     * Recolours the toolbar title, back icon, tab label and refresh spinner from
     * ThemeManager.colors; it runs once in onCreate and again from onApplyTheme.
     */
    fun applyThemeCommunity() {
        val c = ThemeManager.colors
        findViewById<TextView>(R.id.tv_toolbar_title).setTextColor(c.textPrimary)
        findViewById<android.widget.ImageView>(R.id.iv_back).imageTintList =
            ColorStateList.valueOf(c.textPrimary)
        findViewById<TextView>(R.id.tv_tab_mine).setTextColor(c.textPrimary)
        swipeRefresh.setColorSchemeColors(c.primary)
    }

    override fun onApplyTheme() {
        applyThemeCommunity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community_square)
        findViewById<View>(R.id.iv_back).setOnClickWithSound {
            finish()
        }
        findViewById<View>(R.id.tv_tab_mine).setOnClickWithSound {
            startActivity(android.content.Intent(this, MyPostsActivity::class.java))
        }
        postsRecyclerView = findViewById(R.id.rv_posts)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        llEmpty = findViewById(R.id.ll_empty)
        // The adapter gets two CommunitySquareCallback instances bound to this activity, told
        // apart only by the integer 2 or 3.
        adapter = PostAdapter(CommunitySquareCallback(this, 2), CommunitySquareCallback(this, 3))
        postsRecyclerView.layoutManager = LinearLayoutManager(this)
        postsRecyclerView.adapter = adapter
        postsRecyclerView.addOnScrollListener(CommunityScrollListener(this))

        swipeRefresh.setOnRefreshListener {
            // Resetting the page count first keeps the scroll listener from asking for further
            // pages until the refresh sets a new count.
            lastLoadedPage = 1
            loadPosts(page = 1, refresh = true)
        }

        // Themes the views after they are bound, because swipeRefresh must already be set.
        applyThemeCommunity()
        loadPosts(page = 1, refresh = true)
    }
}
