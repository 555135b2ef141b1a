/*
 * Checks that coins recorded through RewardManager reach the reward history screen and the
 * wallet's income and spending lists. After each test, the hook runs the main looper until idle,
 * so posts from the balance's live data land before the next test starts. texts walks a view tree
 * depth-first and collects every TextView's text, which lets the history test search the rows for
 * an amount without knowing their layout.
 */
package com.dallavik.reward

import android.os.Looper
import org.junit.After
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.reward2.RewardManager
import com.android.wallet.WalletActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class CoinHistoryTest {
    /** The balance's live data posts to the main thread; a post a test's end drops would leave it stale for the next test. */
    @After fun deliverPosts() = shadowOf(Looper.getMainLooper()).idle()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCoinHistoryListsEarnedCoins() {
        // The balance returned after recording 30 coins is passed to the history screen as its
        // extra, and the screen must show it unchanged.
        val balance = runBlocking { RewardManager.recordReward("CHECK_IN", 30, "NORMAL", description = "check_in") }
        val app = RuntimeEnvironment.getApplication()
        val history = Robolectric.buildActivity(RewardHistoryActivity::class.java,
            Intent(app, RewardHistoryActivity::class.java).putExtra("balance", balance)).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_records)
        waitFor { list.childCount > 0 }
        assertEquals("$balance", history.findViewById<TextView>(R.id.tv_balance).text.toString())
        // The collected texts serve as the failure message, so a miss prints what the rows
        // actually showed.
        assertTrue(texts(list).toString(), texts(list).any { "30" in it })
    }

    @Test
    fun theWalletSplitsIncomeAndSpending() {
        runBlocking {
            RewardManager.recordReward("CHECK_IN", 30, "NORMAL", description = "check_in")
            // A negative amount with type SPEND puts an entry on the spending side, so each wallet
            // list gets at least one item.
            RewardManager.recordReward("EXCHANGE", -10, "NORMAL", description = "redeem", type = "SPEND")
        }
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        waitFor { wallet.allItems.isNotEmpty() }
        assertTrue(wallet.incomeAdapter.items.isNotEmpty())
        assertTrue(wallet.consumptionAdapter.items.isNotEmpty())
    }
}
