package com.android.billing

import android.view.View
import com.android.billingclient.api.BillingClient
import com.hs.steps.activity.VipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class VipTest {
    @After fun clear() = BillingClient.clearPurchases()

    @Test
    fun unpaidStoreKeepsVipOffUntilTheStoreHoldsAPurchase() {
        val controller = Robolectric.buildActivity(VipActivity::class.java).setup()
        val vip = controller.get()
        vip.weeklyButton.performClick()
        waitFor { vip.isPurchasing }
        controller.pause().resume()
        assertFalse(BillingManager.isSubscribed())
        assertEquals(View.VISIBLE, vip.purchaseLayout.visibility)
        assertEquals(View.GONE, vip.successOverlay.visibility)

        // The test's own call: the store now holds a monthly purchase.
        BillingClient.setPurchase("w2c_monthly_sub", "token-1")
        vip.monthlyButton.performClick()
        waitFor { BillingManager.isSubscribed() }
        controller.pause().resume()
        assertEquals(View.VISIBLE, vip.successOverlay.visibility)
        vip.successConfirmButton.performClick()
        assertEquals(View.VISIBLE, vip.activeLayout.visibility)
        assertEquals("token-1", vip.getSharedPreferences("billing_prefs", 0).getString("purchase_token", ""))
    }

    @Test
    fun storedSubscriptionCountsUntilItsExpiry() {
        val app = Robolectric.buildActivity(VipActivity::class.java).get().application
        val prefs = app.getSharedPreferences("billing_prefs", 0)
        prefs.edit().putBoolean("is_subscribed", true).putLong("expiry_time", System.currentTimeMillis() + 172_800_000).commit()
        BillingManager.init(app, "w2c_weekly_sub")
        assertTrue(BillingManager.isSubscribed())
        prefs.edit().putLong("expiry_time", System.currentTimeMillis() - 1000).commit()
        BillingManager.init(app, "w2c_weekly_sub")
        assertFalse(BillingManager.isSubscribed())
    }
}
