package revenue

import app.ads.AdRevenue
import app.steps2.StepUtils
import com.android.ad.AdManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener

/**
 * Revenue listener of a MAX ad (kind 2, attached to rewarded and interstitial ads): records the
 * ad's revenue for the next coin claim, adds it to the user's ad revenue and reports it.
 */
class EcoPrefKey(private val kind: Int) : MaxAdRevenueListener {
    override fun onAdRevenuePaid(ad: MaxAd) {
        AdManager.setLastAdRevenue(ad.revenue)
        AdRevenue.add(StepUtils.getInstance().context, ad.revenue)
        AdManager.analytics.logRevenue(AdManager.appContext, ad.format.label, ad.adUnitId, ad.revenue, "USD", ad.networkName)
    }
}
