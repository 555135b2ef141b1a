/*
 * Tests the subscription flow of VipActivity and BillingManager against the billing client and the
 * app's test server. @Before logs in through UserManager, and @After clears the client's purchases
 * so that each test starts with none. The tests check that starting a purchase alone leaves VIP
 * off, that a purchase the server confirms shows the success overlay, stores the token and turns
 * on the gold theme, that a purchase the server does not confirm is revoked, and that a stored
 * subscription counts only until its expiry.
 */
package com.android.billing

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.core.theme.ThemeManager
import com.hs.steps.activity.VipActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * The trailing Unit makes runBlocking return Unit, so JUnit sees a method with no return
     * value.
     */
    @Before fun login() = runBlocking { UserManager.ensureLoggedIn(); Unit }

    @After fun clear() = BillingClient.clearPurchases()

    @Test
    fun unpaidStoreKeepsVipOffUntilTheStoreHoldsAPurchaseWhichTurnsTheGoldThemeOn() {
        val controller = Robolectric.buildActivity(VipActivity::class.java).setup()
        val vip = controller.get()
        vip.weeklyButton.performClick()
        waitFor { vip.isPurchasing }
        // A pause and resume with no purchase in the store must leave VIP off and the purchase
        // layout visible.
        controller.pause().resume()
        assertFalse(BillingManager.isSubscribed())
        assertEquals(View.VISIBLE, vip.purchaseLayout.visibility)
        assertEquals(View.GONE, vip.successOverlay.visibility)

        // The test's own calls: the store holds a monthly purchase, which the server confirms.
        val expiry = System.currentTimeMillis() + 604_800_000
        TestServer.server.subscriptions["token-1"] = expiry
        BillingClient.setPurchase("w2c_monthly_sub", "token-1")
        vip.monthlyButton.performClick()
        // Waits until the server's expiry has reached BillingManager's status.
        waitFor { BillingManager.getStatus().expiryTime == expiry }
        controller.pause().resume()
        assertEquals(View.VISIBLE, vip.successOverlay.visibility)
        vip.successConfirmButton.performClick()
        assertEquals(View.VISIBLE, vip.activeLayout.visibility)
        assertEquals("token-1", vip.getSharedPreferences("billing_prefs", 0).getString("purchase_token", ""))
        assertTrue(ThemeManager.isVipGoldTheme())
        ThemeManager.revertVipGoldTheme(vip) // back to the app's own theme for later tests
    }

    @Test
    fun purchaseTheServerDoesNotConfirmIsRevoked() {
        // The activity is built but not set up; it is only used to reach the "billing_prefs"
        // preferences.
        val prefs = Robolectric.buildActivity(VipActivity::class.java).get().getSharedPreferences("billing_prefs", 0)
        BillingClient.setPurchase("w2c_weekly_sub", "forged")
        BillingManager.restorePurchases()
        // The store's purchase is granted first, then the server's verdict takes it back.
        waitFor { TestServer.server.users.any { "forged" in it.purchaseTokens } && prefs.getString("purchase_token", "x") == "" }
        // After the token is cleared, the subscribed flag still has to drop.
        waitFor { !BillingManager.isSubscribed() }
    }

    @Test
    fun storedSubscriptionCountsUntilItsExpiry() {
        val app = Robolectric.buildActivity(VipActivity::class.java).get().application
        val prefs = app.getSharedPreferences("billing_prefs", 0)
        // 172_800_000 ms is two days ahead; commit() writes synchronously, so init reads the new
        // values.
        prefs.edit().putBoolean("is_subscribed", true).putLong("expiry_time", System.currentTimeMillis() + 172_800_000).commit()
        BillingManager.init(app, "w2c_weekly_sub")
        assertTrue(BillingManager.isSubscribed())
        prefs.edit().putLong("expiry_time", System.currentTimeMillis() - 1000).commit()
        // init reads the preferences again, now with an expiry one second in the past.
        BillingManager.init(app, "w2c_weekly_sub")
        assertFalse(BillingManager.isSubscribed())
    }
}
