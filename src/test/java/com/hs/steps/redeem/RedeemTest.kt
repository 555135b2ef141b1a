/*
 * Walks the cash-out screen against the shared stub server. It covers adding a bank beneficiary,
 * paying a transfer, waiting for ad revenue and retrying, and a rejected transfer that refunds its
 * coins. visitor logs in a fresh visitor, clears the stored beneficiary and transfer records, and
 * credits coins through a server grant that is then pulled in. clear runs after each test; it
 * spends any remaining balance and wipes the same storage and the stored ad revenue. Each test
 * taps its own redeem option because each option pays only once per device. Transfer progress is
 * read from the stored status code, which the tests poll.
 */
package com.hs.steps.redeem

import android.os.Looper
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.util.Base64
import app.ads.AdRevenue
import app.analytics.EventTracker
import app.beneficiary.BeneficiaryStorage
import app.beneficiary.SyncFlags
import app.steps2.StepUtils
import app.reward2.RewardManager
import app.tasks3.TaskManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RedeemActivity
import com.hs.steps.activity.TransferHistoryActivity
import com.hs.steps.model.OrderItem
import app.steps.ui.CoinListAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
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
import stubserver.showRewardedAdPaying
import stubserver.waitFor
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    private val server = TestServer.server

    /** A new visitor with no beneficiary and no transfers yet, granted [coins]. */
    private fun visitor(coins: Int) = runBlocking {
        // Appending nanoTime to the id gives each call a user the shared server has not seen
        // before.
        loginVisitor("redeem-" + System.nanoTime())
        BeneficiaryStorage.resetBeneficiary()
        BeneficiaryStorage.preferences.edit().remove("key_transfer_records").commit()
        server.grant(UserManager.getUserId(), coins, 0.0, "bonus")
        RewardManager.lastSyncTime = 0L
        RewardManager.applyPendingGrants()
    }

    /**
     * The cash-out storage (it keeps the first test's context in this runner) and the balance
     * outlive a test: each test leaves them empty, so later screens don't offer a cash-out.
     */
    @After fun clear() = runBlocking {
        // A positive balance is spent by a negative SPEND reward of the same size, which brings it
        // to 0. A zero or negative balance is left alone.
        TaskManager.coinBalance.get().takeIf { it > 0 }?.let { RewardManager.recordReward("EXCHANGE", -it, "NORMAL", description = "redeem", type = "SPEND") }
        BeneficiaryStorage.resetBeneficiary()
        BeneficiaryStorage.preferences.edit().remove("key_transfer_records").commit()
        // Clears stored ad revenue so that no test starts with revenue left over from another.
        StepUtils.getInstance().getSharedPreferences("ad_revenue_prefs", 0).edit().clear().commit()
        shadowOf(Looper.getMainLooper()).idle() // the balance's live data posts to the main thread
    }

    private fun redeem() = Robolectric.buildActivity(RedeemActivity::class.java).setup().get()

    /**
     * Taps the redeem button of the option at [position] (by amount: ₹2 for 2000 coins, ₹10 for
     * 10000, ₹30 for 30000). Each option pays once per device, so each test takes its own.
     */
    private fun RedeemActivity.tap(position: Int) {
        val list = binding.rvRedeemOptions
        // The list is measured and laid out by hand at 1080 by 1920, so its view holders exist
        // before one is looked up by position.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.btn_redeem).performClick()
    }

    private fun Dialog.fill(name: String, account: String, ifsc: String) {
        findViewById<EditText>(R.id.et_name).setText(name)
        findViewById<EditText>(R.id.et_account).setText(account)
        findViewById<EditText>(R.id.et_ifsc).setText(ifsc)
        Thread.sleep(500) // the app takes one tap on a button each 500 ms
        findViewById<View>(R.id.btn_submit).performClick()
    }

    /** The status of this test's one transfer, once recorded. */
    private fun status() = BeneficiaryStorage.loadTransferRecords().singleOrNull()?.statusCode

    @Test
    fun aBeneficiaryIsCheckedAndAddedThenATransferIsPaidAndListedInTheHistory() {
        visitor(2000)
        val screen = redeem()
        // Ad revenue of 0.1 is in place before the ₹2 option is tapped. Unlike the second test,
        // this transfer is expected to reach success without being held for revenue.
        AdRevenue.add(StepUtils.getInstance().context, 0.1)
        screen.tap(0)
        val form = ShadowDialog.getLatestDialog()
        // An IFSC whose fifth character is not 0 is refused with the fifth-digit toast, and the
        // same form is filled again with a valid code.
        form.fill("Asha Rao", "123456789012", "SBIN1234567")
        assertEquals(screen.getString(R.string.error_ifsc_fifth_digit), ShadowToast.getTextOfLatestToast())
        form.fill("Asha Rao", "123456789012", "SBIN0001234")
        // A valid form opens a confirm dialog that shows the account number in groups of four, so
        // 123456789012 becomes "1234 5678 9012".
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("1234 5678 9012", confirm.findViewById<TextView>(R.id.tv_confirm_account).text.toString())
        confirm.findViewById<View>(R.id.btn_confirm_submit).performClick()
        // The beneficiary counts as added only once storage reports it and the form dialog has
        // closed.
        waitFor { BeneficiaryStorage.isBeneficiaryAdded() && !form.isShowing }

        val coins = TaskManager.coinBalance.get()
        // Waits out the 500 ms gap between accepted taps before tapping the option again.
        Thread.sleep(500)
        screen.tap(0)
        // The second tap pays: the transfer reaches status 3 and the balance drops by exactly the
        // option's 2000 coins.
        waitFor { status() == 3 }
        assertEquals(coins - 2000, TaskManager.coinBalance.get())

        screen.binding.ivHistory.performClick()
        // The history screen is built from the intent that the history icon started.
        val history = Robolectric.buildActivity(TransferHistoryActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        waitFor { history.summaryLayout.visibility == View.VISIBLE }
        val orders = (history.rvOrders.adapter as CoinListAdapter).items as List<*>
        // The history must list an order whose identifier equals the stored transfer's unique id
        // and whose status is success.
        assertTrue(orders.any { it is OrderItem && it.uniqueIdentification == BeneficiaryStorage.loadTransferRecords().single().uniqueId && it.status == "success" })
    }

    @Test
    fun aRedeemWaitingForAdRevenueIsRetriedWhenTheScreenReturnsAndPolledOnRefresh() {
        visitor(10000)
        val controller = Robolectric.buildActivity(RedeemActivity::class.java).setup()
        val screen = controller.get()
        // Adds the beneficiary directly through the cash-out helper, skipping the form and its
        // checks.
        runBlocking { screen.cashoutHelper.addOrUpdateBeneficiary("Asha Rao", "123456789012", "SBIN0001234") }
        val coins = TaskManager.coinBalance.get()
        screen.tap(1)
        // With no ad revenue yet, the transfer is recorded at status -1 straight away, while the
        // 10000 coins are still taken, as the poll below shows.
        assertEquals(-1, status())
        waitFor { TaskManager.coinBalance.get() == coins - 10000 }

        // A rewarded ad that earns the option's ad value lets it go on.
        showRewardedAdPaying(screen, 240_000) { AdRevenue.available(StepUtils.getInstance().context) >= 0.24 }
        // The ad's 240,000 shows up as 0.24 of stored revenue. Pausing and resuming the screen
        // retries the waiting transfer, which sits at status 4 until the refresh button polls it
        // to 3.
        controller.pause().resume()
        waitFor { status() == 4 }
        screen.binding.ivRefresh.performClick()
        waitFor { status() == 3 }
        assertEquals(coins - 10000, TaskManager.coinBalance.get())
        // The transfer events carry no bank details, not even Base64-encoded.
        val tokens = (EventTracker.tracker!!.queued + EventTracker.tracker!!.dispatched)
            .filter { it["e_a"].orEmpty().startsWith("redeem_transfer") }
            .mapNotNull { Regex("transfer_token=([^;]*)").find(it["e_n"].orEmpty())?.groupValues?.get(1) }
        // Each transfer event's transfer_token is Base64-decoded and must not contain the account
        // number. At least one such token must exist.
        assertTrue(tokens.isNotEmpty() && tokens.none { String(Base64.decode(it, Base64.NO_WRAP)).contains("123456789012") })

        // A retry whose answer was lost: the server already paid it, so its duplicate answer gives
        // no coins back.
        BeneficiaryStorage.updateTransferStatus(-1, BeneficiaryStorage.loadTransferRecords().single().uniqueId)
        // After the status is set back to -1, the fresh revenue lets the next resume retry a
        // transfer the server has already paid.
        AdRevenue.add(StepUtils.getInstance().context, 0.24)
        controller.pause().resume()
        // The retry ends at status 1 once the sync flag has cleared. The balance stays 10000 below
        // the start, so no refund was made.
        waitFor { status() == 1 && !SyncFlags.running.get() }
        assertEquals(coins - 10000, TaskManager.coinBalance.get())
    }

    @Test
    fun aTransferTheServerRejectsRefundsTheCoinsAndTellsWhy() {
        visitor(30000)
        // The beneficiary is saved straight to storage under the id walk_unknown, rather than
        // through the form and the server check.
        BeneficiaryStorage.saveBeneficiary("walk_unknown", "Asha Rao", "123456789012", "SBIN0001234")
        val screen = redeem()
        AdRevenue.add(StepUtils.getInstance().context, 0.5)
        val coins = TaskManager.coinBalance.get()
        screen.tap(2)
        // Status 5, together with the balance back at its value before the tap, shows the 30000
        // coins were refunded.
        waitFor { status() == 5 && TaskManager.coinBalance.get() == coins }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.transfer_failed_title), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
