/*
 * Shows two tabs, owned items and orders, over a ViewPager2, with the tab labels kept in step with
 * the pager. onCreate checks and binds the layout, logs an "orders_open" event, and creates the
 * two list adapters and the pager adapter. It then wires tab clicks to the pager, styles the first
 * tab as selected and starts LoadSourceFilter in lifecycleScope. onResume launches
 * RefreshSourceFilter on every resume, including right after the first onCreate. updateMyItems
 * rebuilds the owned-items list from a set of ids and the auto-move config.
 */
package com.dallavik.store

import app.store.ui2.StoreListAdapter
import app.analytics.EventTracker
import app.steps.PageChangeHandler
import app.steps.ui.DispatchLambda
import app.store.databinding.ActivityMyOrdersBinding
import app.dispatch.ActivityRunnable
import app.store.ui.ActionBase
import app.store.ui.LoadOrdersPage
import app.store.ui.LoadSourceFilter
import app.store.ui.OrdersPagerAdapter
import app.store.ui.RefreshSourceFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.core.LocaleHelper
import com.android.core.theme.ThemeManager
import edge.enableEdgeToEdge
import app.store.model.MyItem
import purchase.PurchaseState
import kotlinx.coroutines.launch
import app.work.ViewFinder

class MyOrdersActivity : AppCompatActivity() {

    lateinit var binding: ActivityMyOrdersBinding
    lateinit var myItemsAdapter: StoreListAdapter
    lateinit var ordersAdapter: StoreListAdapter

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    var ordersPage = 1
    var ordersLoading = false
    var hasMoreOrders = true
    var ordersLoaded = false
    /**
     * Assigned in onCreate before selectTab is first called; calling selectTab earlier throws
     * because the list is lateinit.
     */
    lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = layoutInflater.inflate(R.layout.activity_my_orders, null, false)
        // Throws with the resource name of any required view the inflated layout lacks.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = ViewFinder.findChildViewById(R.id.iv_back, view) as ImageView? ?: missingView(R.id.iv_back)
        val myItemsTab = ViewFinder.findChildViewById(R.id.tv_tab_my_items, view) as TextView? ?: missingView(R.id.tv_tab_my_items)
        val ordersTab = ViewFinder.findChildViewById(R.id.tv_tab_orders, view) as TextView? ?: missingView(R.id.tv_tab_orders)
        val viewPager = ViewFinder.findChildViewById(R.id.view_pager, view) as ViewPager2? ?: missingView(R.id.view_pager)
        val tabIndicator = ViewFinder.findChildViewById(R.id.view_tab_indicator, view) ?: missingView(R.id.view_tab_indicator)
        val root = view as LinearLayout
        binding = ActivityMyOrdersBinding(root, backButton, myItemsTab, ordersTab, viewPager, tabIndicator, 15)
        setContentView(root)
        ThemeManager.applyWallpaper(this)
        EventTracker.trackSimpleEvent("orders_open")


        (binding.backButton as ImageView).setOnClickListener { finish() }

        myItemsAdapter = StoreListAdapter(DispatchLambda(this, 29))
        ordersAdapter = StoreListAdapter()

        (binding.viewPager as ViewPager2).adapter = OrdersPagerAdapter(this)

        (binding.viewPager as ViewPager2).registerOnPageChangeCallback(PageChangeHandler(this, 3))

        // Tab click sync
        tabs = listOf(binding.myItemsTab as TextView, binding.ordersTab as TextView)
        // Each tab's click moves the pager to that tab's position: 0 for my items, 1 for orders.
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { (binding.viewPager as ViewPager2).currentItem = index }
        }
        // Styles the first tab as selected to match the pager's starting page.
        selectTab(0)

        (binding.myItemsTab as TextView).post(ActivityRunnable(this, 24))

        // Runs as a coroutine tied to the activity's lifecycle, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            LoadSourceFilter(this@MyOrdersActivity)()
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            RefreshSourceFilter(this@MyOrdersActivity)()
        }
    }

    /**
     * The selected tab gets 18sp bold text in the primary color; every other tab gets 14sp normal
     * text in the tertiary color.
     */
    fun selectTab(index: Int) {
        tabs.forEachIndexed { i, tab ->
            val selected = i == index
            tab.textSize = if (selected) 18f else 14f
            tab.setTextColor(
                if (selected) ThemeManager.colors.primary
                else ThemeManager.colors.textTertiary
            )
            tab.setTypeface(null, if (selected) android.graphics.Typeface.BOLD else android.graphics.Typeface.NORMAL)
        }
    }

    companion object {
        /**
         * ACTIVE wins: a running auto-move config gives ACTIVE even if ids holds "AUTO_MOVE". That
         * id alone gives EXPIRED, and neither gives NOT_PURCHASED. For example, inactive with ids
         * {"AUTO_MOVE"} yields EXPIRED with remainingSeconds null. The list always holds exactly
         * this one item and is passed to submitList.
         */
        fun updateMyItems(activity: MyOrdersActivity, ids: Set<String>) {
            val active = ActionBase.autoMoveConfig.isActive(activity)
            val expired = ids.contains("AUTO_MOVE")
            val purchaseState = if (active) PurchaseState.ACTIVE
            else if (expired) PurchaseState.EXPIRED
            else PurchaseState.NOT_PURCHASED
            val items = listOf(MyItem(
                nameRes = R.string.store_product_auto_move,
                descRes = R.string.store_product_auto_move_desc,
                iconRes = R.drawable.ic_store_auto_move,
                status = purchaseState,
                remainingSeconds = if (active) ActionBase.autoMoveConfig.remainingSeconds else null
            ))
            activity.myItemsAdapter.submitList(items)
        }
    }
}
