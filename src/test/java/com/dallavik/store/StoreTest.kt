/*
 * Tests the store, the wallpaper preview and the my-items and orders screens against
 * TestServer.server, with coin balances set exactly for each purchase. The balance helper first
 * spends whatever the visitor holds, then has the server grant coins that RewardManager applies,
 * so amounts such as one coin short of a price are exact. The item helper finds the RecyclerView
 * under a view that shows a given adapter, lays it out and returns the row at a position, retrying
 * until that row exists. The tests follow purchases from the tap through the server's records to
 * the screens that show them.
 */
package com.dallavik.store

import org.junit.After
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.reward2.RewardManager
import app.tasks3.TaskManager
import com.dallavik.automove.AutoMoveManager
import com.hs.steps.MyApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.TestServer
import stubserver.grant
import stubserver.loginVisitor
import stubserver.waitFor
import user.session.UserManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /** The balance's live data posts to the main thread; a post a test's end drops would leave it stale for the next test. */
    @After fun deliverPosts() = shadowOf(Looper.getMainLooper()).idle()

    private val server = TestServer.server

    /** A visitor of its own device, who owns no wallpaper yet. */
    @Before fun visitor() = loginVisitor("store-" + System.nanoTime())

    /** Spends the whole balance, then the server grants [coins], which the app applies. */
    private fun balance(coins: Int) = runBlocking {
        // Without zeroing first, coins left from earlier tests would add to the amount being set.
        val balance = TaskManager.coinBalance.get()
        // A SPEND of the whole balance brings it to 0.
        if (balance > 0) RewardManager.recordReward("EXCHANGE", -balance, "NORMAL", description = "redeem", type = "SPEND")
        // balance(0) leaves the balance at 0 and makes no grant.
        if (coins > 0) grant(coins)
    }

    /** The server grants [coins]; the app applies the grant to its balance. */
    private fun grant(coins: Int) = runBlocking {
        server.grant(UserManager.getUserId(), coins, 0.0, "bonus")
        // lastSyncTime is zeroed before grants are applied, so the helper does not depend on when
        // the last sync ran.
        RewardManager.lastSyncTime = 0L
        RewardManager.applyPendingGrants()
    }

    private fun store() = Robolectric.buildActivity(StoreActivity::class.java).setup().get()

    /**
     * The booster is the first product in the product list, and its action text is the buy
     * control.
     */
    private fun StoreActivity.boosterButton(): TextView = binding.root.item(productAdapter, 0).findViewById(R.id.tv_product_action)

    @Test
    fun categoriesShowTheirWallpapersAndTheBoosterIsBoughtWithCoins() {
        val store = store()
        // Categories load asynchronously, and nature is expected to hold two wallpapers.
        waitFor { store.categoryAdapters["nature"]?.itemCount == 2 }
        assertEquals(listOf("nature", "city"), store.tabViews.map { it.text.toString() })
        store.tabViews[1].performClick()
        waitFor { store.categoryAdapters["city"]?.itemCount == 2 }

        // One coin short of PURCHASE_COST, the click must only show the insufficient-balance toast
        // and leave the booster inactive.
        balance(AutoMoveManager.PURCHASE_COST - 1)
        store.boosterButton().performClick()
        assertEquals(store.getString(R.string.store_insufficient_balance), ShadowToast.getTextOfLatestToast())
        assertFalse(AutoMoveManager.isActive(store))

        // grant(1) supplies the missing coin, so the balance now equals the cost exactly.
        grant(1)
        val before = TaskManager.coinBalance.get()
        store.boosterButton().performClick()
        assertEquals(store.getString(R.string.store_purchase_success), ShadowToast.getTextOfLatestToast())
        assertTrue(AutoMoveManager.isActive(store))
        // The deduction can land after the click returns, so the test waits for the balance to
        // drop by exactly PURCHASE_COST.
        waitFor { TaskManager.coinBalance.get() == before - AutoMoveManager.PURCHASE_COST }
        // While the booster runs, its buy control is disabled.
        assertFalse(store.boosterButton().isEnabled)

        // While it runs, the app's foreground tick walks the booster's steps each second.
        (store.application as MyApplication).restartAutoMoveTick()
        // Three seconds of looper time must yield at least two seconds' worth of steps at the
        // booster's per-second rate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(AutoMoveManager.getTodaySteps(store) >= 2 * AutoMoveManager.getStepsPerSecond(store))
    }

    /**
     * Returns the wallpaper row at [position] in the category's list under bgContainer.
     */
    private fun StoreActivity.wallpaper(category: String, position: Int) = bgContainer.item(categoryAdapters[category], position)

    /** The item at [position] of the list under this view that shows [adapter], once laid out. */
    private fun View.item(adapter: RecyclerView.Adapter<*>?, position: Int): View {
        // This is a depth-first search for the RecyclerView holding the very same adapter object
        // (===), not just an equal one.
        fun find(v: View): RecyclerView? = if (v is RecyclerView && v.adapter === adapter) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var item: View? = null
        waitFor {
            // The list is measured and laid out at 1080 by 1920 on every try, so view holders
            // exist even where no window has laid it out yet.
            item = find(this)?.let { it.measure(0, 0); it.layout(0, 0, 1080, 1920); it.findViewHolderForAdapterPosition(position)?.itemView }
            item != null
        }
        return item!!
    }

    @Test
    fun aWallpaperIsBoughtWithCoinsInItsPreviewAndSetAsWallpaper() {
        val store = store()
        waitFor { store.categoryAdapters["nature"]?.itemCount == 2 }
        // Row 1 of nature is the wallpaper the assertion below expects: Sea, priced 1000 with a
        // list price of 1200.
        store.wallpaper("nature", 1).performClick()
        val opened = shadowOf(store).nextStartedActivityForResult
        val preview = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, opened.intent).setup().get()
        val buy = preview.binding.actionButton as Button
        assertEquals(listOf("Sea", "1000", "1200"), listOf(preview.binding.nameText, preview.binding.priceText, preview.binding.listPriceText).map { (it as TextView).text.toString() })

        // 999 is one short of the 1000 price; after grant(1) the balance is exactly 1000, so the
        // purchase should leave it at 0.
        balance(999)
        buy.performClick()
        assertEquals(preview.getString(R.string.store_insufficient_balance), ShadowToast.getTextOfLatestToast())
        grant(1)
        buy.performClick()
        waitFor { preview.isOwned && TaskManager.coinBalance.get() == 0 }
        // The server records ownership of this wallpaper under wp_sea.
        assertTrue("wp_sea" in server.userOf(UserManager.getUserId().toString())!!.owned)

        // The full image loads, then the user picks where to set it.
        val chooser = waitForDialog()
        // Choosing the first target must finish the preview with RESULT_OK and set a system
        // wallpaper bitmap.
        chooser.listView.performItemClick(chooser.listView, 0, 0)
        waitFor { preview.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)
        assertNotNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM))

        // Back in the store, the category reloads and marks the wallpaper applied.
        shadowOf(store).receiveResult(opened.intent, Activity.RESULT_OK, Intent())
        waitFor { store.wallpaper("nature", 1).findViewById<View>(R.id.tv_applied_badge).visibility == View.VISIBLE }
    }

    private fun waitForDialog(): AlertDialog {
        // The test waits until the latest dialog is an AlertDialog before casting it.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun myItemsLeadToTheStoreThenShowTheBoosterRunningAndOrdersListItsPrice() {
        // Exactly PURCHASE_COST coins, so the booster bought in the store below takes the whole
        // balance.
        balance(AutoMoveManager.PURCHASE_COST)
        val controller = Robolectric.buildActivity(MyOrdersActivity::class.java).setup()
        val orders = controller.get()
        // The row is looked up again on each call, so every check reads the list as it is
        // currently laid out.
        fun status() = orders.binding.root.item(orders.myItemsAdapter, 0).findViewById<TextView>(R.id.tv_item_status)
        waitFor { orders.myItemsAdapter.itemCount == 1 }
        // Before any purchase, the only my-items row offers a way to the store.
        assertEquals(orders.getString(R.string.orders_go_store), status().text.toString())
        status().performClick()
        val opened = shadowOf(orders).nextStartedActivity
        // The store must be opened with the source my_orders.
        assertEquals("my_orders", opened.getStringExtra("source"))

        val store = Robolectric.buildActivity(StoreActivity::class.java, opened).setup().get()
        store.boosterButton().performClick()
        // After pausing and resuming the orders screen, the status must show a time such as
        // 0:59:58, meaning digits, then two digits, then two digits.
        controller.pause().resume()
        waitFor { status().text.matches(Regex("\\d+:\\d\\d:\\d\\d")) }

        (orders.binding.ordersTab as TextView).performClick()
        waitFor { orders.ordersAdapter.itemCount > 0 }
        val row = orders.binding.root.item(orders.ordersAdapter, 0)
        assertEquals(orders.getString(R.string.store_product_auto_move), row.findViewById<TextView>(R.id.tv_order_name).text.toString())
        // The order row shows the booster's name and its cost formatted with order_coins_format.
        assertEquals(orders.getString(R.string.order_coins_format, AutoMoveManager.PURCHASE_COST), row.findViewById<TextView>(R.id.tv_order_coins).text.toString())
    }
}
