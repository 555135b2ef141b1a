/*
 * Runs the store screen, which shows a fixed product list above a strip of category tabs with a
 * pager of wallpaper pages. onCreate builds the layout, applies theme colours and launches
 * LoadCategoriesJob once. setCategories rebuilds the tabs and pager from a category list, and
 * loadCategory fetches pages of wallpapers for one category. categoryStates and categoryAdapters
 * are keyed by category name and hold the paging state and list adapter for each category. Opening
 * a preview goes through openPreview, and a RESULT_OK result reloads the current category from
 * page 1.
 */
package com.dallavik.store

import app.reward.ui.MultiTypeAdapter
import app.analytics.EventTracker
import bindings.ActivityBinding
import app.store.ui.ActionBase
import app.steps.PageChangeHandler
import app.store.ui.CategoryAdapter
import catalog.CategoryState
import app.store.ui.LoadCategoriesJob
import app.store.ui.LoadWallpapersJob
import app.store.ui.StoreClickHandler
import app.store.ui2.StoreListAdapter
import app.store.ui2.WallpaperAdapter
import app.work.ViewFinder
import com.android.core.LocaleHelper
import com.android.core.theme.ThemeManager
import com.dallavik.store.api.CategoryItem
import com.dallavik.store.api.WallpaperProduct
import app.store.model.StoreProduct
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.launch
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class StoreActivity : AppCompatActivity() {

    lateinit var binding: ActivityBinding
    lateinit var productAdapter: StoreListAdapter
    /**
     * Guards the category-loading launch in onCreate so it runs at most once per instance.
     */
    var loadStarted = false

    lateinit var bgContainer: FrameLayout
    var viewPager: ViewPager2? = null
    /**
     * Keyed by category name; onResume and onActivityResult reach every category's list through
     * this map.
     */
    val categoryAdapters = mutableMapOf<String, WallpaperAdapter>()
    /**
     * Paging state per category name; a missing entry means the category has never been loaded or
     * was reset.
     */
    val categoryStates = mutableMapOf<String, CategoryState>()
    val categories = mutableListOf<CategoryItem>()
    val tabViews = mutableListOf<TextView>()

    override fun attachBaseContext(newBase: Context) {
        // The activity's resources resolve through the context returned by LocaleHelper.wrap, so
        // the wrapping has to happen before super receives it.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val view = layoutInflater.inflate(R.layout.activity_store, null, false)
        // Returning Nothing lets each lookup below use it after an elvis, so every binding
        // argument is typed non-null or the screen fails at once.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val categoryScroll = ViewFinder.findChildViewById(R.id.hsv_bg_categories, view) as HorizontalScrollView?
            ?: missingView(R.id.hsv_bg_categories)
        val backButton = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView?
            ?: missingView(R.id.iv_back)
        val categoryContainer = ViewFinder.findChildViewById(R.id.ll_bg_categories, view) as LinearLayout?
            ?: missingView(R.id.ll_bg_categories)
        val pager = ViewFinder.findChildViewById(R.id.view_pager, view) as ViewPager2?
            ?: missingView(R.id.view_pager)
        val root = view as LinearLayout
        binding = ActivityBinding(root, categoryScroll, backButton, categoryContainer, pager, 16)
        setContentView(root)

        val theme = ThemeManager.colors
        val isLight = ThemeManager.isLight

        window.statusBarColor = theme.statusBar
        window.navigationBarColor = theme.navigationBar
        (binding.root as LinearLayout).setBackgroundColor(theme.surfaceScreen)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = isLight
        insetsController.isAppearanceLightNavigationBars = isLight
        (binding.backButton as ImageView).imageTintList =
            ColorStateList.valueOf(theme.textPrimary)

        // A caller that passes no "source" extra is tracked as "unknown".
        val source = intent.getStringExtra("source") ?: "unknown"
        EventTracker.trackEventFull(
            "store_open",
            null,
            mapOf(
                "source" to source
            )
        )

        (binding.backButton as ImageView).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        productAdapter = StoreListAdapter(
            StoreClickHandler(this, 0)
        )
        val autoMove = ActionBase.autoMoveConfig
        // The list always has one entry, whose price, active flag and remaining seconds are read
        // from ActionBase.autoMoveConfig at creation time.
        productAdapter.submitList(
            listOf(
                StoreProduct(
                    R.string.store_product_auto_move,
                    R.string.store_product_auto_move_desc,
                    R.drawable.ic_store_auto_move,
                    autoMove.price,
                    R.string.store_duration_24h,
                    autoMove.isActive,
                    autoMove.remainingSeconds
                )
            )
        )
        // The product list sits between the header and the category tabs.
        (binding.root as LinearLayout).addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@StoreActivity)
            // Index 1 places the list as the second child of the root LinearLayout.
            adapter = productAdapter
        }, 1)

        bgContainer = FrameLayout(this).apply {
            // -1 is MATCH_PARENT, so the container fills its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }

        (binding.viewPager as ViewPager2).adapter = MultiTypeAdapter(this, 2)
        (binding.viewPager as ViewPager2).isUserInputEnabled = false
        (binding.categoryScroll as HorizontalScrollView).visibility = View.VISIBLE

        if (!loadStarted) {
            loadStarted = true
            lifecycleScope.launch { LoadCategoriesJob(this@StoreActivity).run() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Forces every row to rebind when the screen comes back, so rows show current data without
        // rebuilding the adapters.
        productAdapter.notifyDataSetChanged()
        categoryAdapters.values.forEach { it.notifyDataSetChanged() }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PREVIEW_CODE && resultCode == RESULT_OK) {
            val currentIndex = viewPager?.currentItem ?: 0
            // Returns quietly when no pager exists yet or the index has no matching category.
            val category = categories.getOrNull(currentIndex)?.category ?: return
            // Removing the state rather than editing it means loadCategory creates a fresh state
            // with isLoading false, so a reload is not blocked by an earlier request's flag.
            categoryStates.remove(category)
            categoryAdapters[category]?.submitList(emptyList())
            loadCategory(1, category)
        }
    }

    fun loadCategory(page: Int, category: String) {
        val state = categoryStates.getOrPut(category) {
            CategoryState().also {
                it.page = 1
                it.totalPages = 1
                it.isLoading = false
            }
        }
        // Page 1 is always allowed unless a load is running; a later page must not exceed
        // totalPages. For example, with totalPages 2 a request for page 3 returns without loading.
        if (state.isLoading || (page > 1 && page > state.totalPages)) return
        // Set before launching, so further calls for this category return early until something
        // clears state.isLoading.
        state.isLoading = true

        lifecycleScope.launch { LoadWallpapersJob(page, category, state, this@StoreActivity).run() }
    }

    fun selectTab(position: Int) {
        tabViews.forEachIndexed { i, tv ->
            val sel = i == position
            tv.setBackgroundResource(if (sel) R.drawable.bg_category_selected else R.drawable.bg_category_normal)
            val colors = ThemeManager.colors
            tv.setTextColor(if (sel) colors.primary else colors.textTertiary)
            if (sel) {
                val tabLeft = tv.left
                val halfScroll = (binding.categoryScroll as HorizontalScrollView).width / 2
                val tabW = tv.width
                // Centres the selected tab in the scroll view. For a tab at left 300 and 100 wide
                // in a 400-wide strip, targetX = 300 - 200 + 50 = 150, which puts the tab centre
                // (350) in the middle of the visible range 150 to 550.
                val targetX = tabLeft - halfScroll + tabW / 2
                (binding.categoryScroll as HorizontalScrollView).smoothScrollTo(targetX, 0)
            }
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise results from the preview screen.
         */
        const val REQUEST_PREVIEW_CODE = 2001

        @JvmStatic
        fun openPreview(activity: StoreActivity, product: WallpaperProduct) {
            // These extra keys are the ones WallpaperPreviewActivity.onCreate reads.
            val intent = Intent(activity, WallpaperPreviewActivity::class.java).apply {
                putExtra("wallpaper_product_id", product.productId)
                putExtra("wallpaper_name", product.name)
                putExtra("wallpaper_image_url", product.imageUrl)
                putExtra("wallpaper_thumbnail_url", product.thumbnailUrl)
                putExtra("wallpaper_list_price", product.listPrice)
                putExtra("wallpaper_actual_price", product.actualPrice)
                putExtra("wallpaper_is_free", product.isFree)
                putExtra("wallpaper_owned", product.owned)
            }
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, REQUEST_PREVIEW_CODE)
        }

        @JvmStatic
        fun setCategories(activity: StoreActivity, cats: List<CategoryItem>) {
            (activity.binding.categoryContainer as LinearLayout).removeAllViews()
            // Tabs, categories and the pager are replaced on every call.
            activity.tabViews.clear()
            activity.categories.clear()
            activity.categories.addAll(cats)

            val inflater = LayoutInflater.from(activity)
            // Categories with an empty name get no tab, but each click handler keeps the index i
            // from cats, so it addresses the pager page for that category.
            cats.forEachIndexed { i, cat ->
                if (cat.category.isNotEmpty()) {
                    val tv = inflater.inflate(
                        R.layout.item_store_category,
                        activity.binding.categoryContainer as LinearLayout,
                        false
                    ) as TextView
                    tv.text = cat.category
                    tv.setOnClickListener {
                        activity.viewPager?.setCurrentItem(i, true)
                    }
                    (activity.binding.categoryContainer as LinearLayout).addView(tv)
                    activity.tabViews.add(tv)
                }
            }

            val vp2 = ViewPager2(activity).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                adapter = CategoryAdapter(activity, cats)
            }
            // Assigned before the callback and selectTab below, so tab clicks and onActivityResult
            // use the new pager.
            activity.viewPager = vp2

            activity.bgContainer.removeAllViews()
            activity.bgContainer.addView(vp2)

            vp2.registerOnPageChangeCallback(
                PageChangeHandler(activity, 4)
            )

            // cats must be non-empty; first() throws NoSuchElementException on an empty list.
            val firstCat = cats.first().category
            activity.selectTab(0)
            // The first category is loaded only if it has no state yet, so calling this again with
            // the same categories does not refetch page 1.
            if (!activity.categoryStates.containsKey(firstCat)) {
                activity.loadCategory(1, firstCat)
            }
        }
    }
}
