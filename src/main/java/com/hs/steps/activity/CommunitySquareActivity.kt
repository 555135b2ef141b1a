package com.hs.steps.activity

import adapter.MyPostAdapter
import app.steps.ui.CommunityFeedLoader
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

/**
 * Post feed with page-by-page loading on scroll and pull-to-refresh reloading from page 1.
 */
class CommunitySquareActivity : BaseActivity() {
    /**
     * While true, loadPosts returns at once and the scroll listener requests nothing, so two loads
     * never start together from this class.
     */
    var loading: Boolean = false
    var currentPage: Int = 1
    /**
     * The scroll listener asks for the next page only while this is below currentPage. A swipe
     * refresh resets it to 1.
     */
    var lastLoadedPage: Int = 1
    lateinit var postAdapter: MyPostAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var postsRecyclerView: RecyclerView
    lateinit var emptyView: View

    /**
     * Sets loading before launching, so repeated calls made before the load finishes are ignored.
     * The refresh spinner is only turned on for refresh loads.
     */
    fun loadPosts(page: Int, refresh: Boolean) {
        if (loading) return
        loading = true
        if (refresh) swipeRefresh.isRefreshing = true
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            CommunityFeedLoader(
                activity = this@CommunitySquareActivity,
                refresh = refresh,
                page = page,
            ).load()
        }
    }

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
            startActivity(android.content.Intent(this, CommunityMineActivity::class.java))
        }
        postsRecyclerView = findViewById(R.id.rv_posts)
        swipeRefresh = findViewById(R.id.swipe_refresh)
        emptyView = findViewById(R.id.ll_empty)
        postAdapter = MyPostAdapter(
            onPostClick = { post ->
                val intent = android.content.Intent(this, PostDetailActivity::class.java)
                intent.putExtra("post_id", post.id)
                intent.putExtra("post_content", post.content)
                intent.putExtra("post_created_at", post.createdAt)
                startActivity(intent)
            },
            onBlueBadgeClick = { post ->
                var label = post.blueBadge ?: ""
                if (label.isEmpty()) {
                    // Fallback when blueBadge is null or empty: join the non-empty list entries,
                    // e.g. ["a", null, "b"] gives "a|b". A null list leaves the label empty.
                    label = post.blueBadgeList
                        ?.filter { !it.isNullOrEmpty() }
                        ?.joinToString("|") ?: ""
                }
                if (label.isNotEmpty()) {
                    // No dialog is shown when neither source gives a label.
                    com.dalvetix.carbon.tracker.reward.ui.BlueBadgeDialog.show(this, label)
                }
            },
        )
        postsRecyclerView.layoutManager = LinearLayoutManager(this)
        postsRecyclerView.adapter = postAdapter
        postsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can trigger paging. Upward scrolls and zero-delta layout
                // passes are ignored.
                if (dy <= 0) return
                val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                if (loading) return

                val lastVisiblePosition = lm.findLastVisibleItemPosition()
                val itemCount = postAdapter.itemCount

                // Example: with 20 items and position 19 visible, 19 >= 19 holds. If
                // lastLoadedPage is 1 and currentPage is 3, page 2 is requested.
                if (lastVisiblePosition >= itemCount - 1 && lastLoadedPage < currentPage) {
                    loadPosts(page = lastLoadedPage + 1, refresh = false)
                }
            }
        })

        swipeRefresh.setOnRefreshListener {
            // Reset first so that later scrolling continues from page 2 after the reload.
            lastLoadedPage = 1
            loadPosts(page = 1, refresh = true)
        }

        applyThemeCommunity()
        loadPosts(page = 1, refresh = true)
    }
}
