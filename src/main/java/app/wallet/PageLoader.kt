/*
 * Loads one page of wallet items into the activity's shared allItems list and refreshes its
 * adapters. For page 1 it starts two config loads at once. The loadPage result is shown as soon as
 * it arrives. It is then replaced by the loadFirstPage result plus any loadPage items newer than
 * all of those. Later pages try loadFirstPage, fall back to loadPage, and append the result. Every
 * path clears isLoading in finally, which the scroll listener checks before requesting another
 * page.
 */
package app.wallet

import android.view.View
import app.pipeline.config
import com.android.wallet.WalletActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PageLoader(
    private val page: Int,
    private val activity: WalletActivity
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val walletConfig = config
        try {
            if (page == 1) {
                // Both sources are requested in parallel
                val cfgDef = scope.async { walletConfig.loadPage(1) }
                val liveDef = scope.async { walletConfig.loadFirstPage(1) }

                val cfgData = cfgDef.await()
                if (cfgData != null) {
                    activity.allItems.clear()
                    activity.allItems.addAll(cfgData.items)
                    WalletActivity.updateAdapters(activity)
                }
                // The spinner is hidden once the first source settles, before waiting on the live
                // result.
                activity.binding.progressBar.visibility = View.GONE

                val liveData = liveDef.await()
                if (liveData != null) {
                    val liveItems = liveData.items
                    // With live timestamps up to 500, loadPage items at 600 and 400 leave only the
                    // 600 one, appended after the live items. An empty live list gives 0, which
                    // keeps every loadPage item with a positive timestamp.
                    val maxLiveTime = liveItems.maxOfOrNull { it.timestamp } ?: 0L
                    // Keep only the first results that are newer than every live item
                    val cfgItems = (cfgData?.items ?: emptyList()).filter {
                        it.timestamp > maxLiveTime
                    }
                    activity.allItems.clear()
                    activity.allItems.addAll(liveItems + cfgItems)
                    activity.mergedCfgCount = cfgItems.size
                    // For example, total 20 with one merged item and 11 rows gives 11 < 21, so
                    // more pages are expected.
                    activity.hasMore = liveItems.isNotEmpty()
                            && activity.allItems.size < liveData.total + cfgItems.size
                    activity.currentPage = page
                    WalletActivity.updateAdapters(activity)
                } else if (cfgData == null) {
                    WalletActivity.logEvent("wallet_load_error", mapOf("page" to page.toString()))
                }
            } else {
                // loadPage is used only when loadFirstPage returns null. A thrown exception goes
                // to the catch block instead.
                val result = walletConfig.loadFirstPage(page) ?: walletConfig.loadPage(page)
                activity.binding.progressBar.visibility = View.GONE
                if (result != null) {
                    val items = result.items
                    activity.allItems.addAll(items)
                    activity.currentPage = page
                    activity.hasMore = items.isNotEmpty()
                            && activity.allItems.size < result.total + activity.mergedCfgCount
                    WalletActivity.updateAdapters(activity)
                } else {
                    WalletActivity.logEvent("wallet_load_error", mapOf("page" to page.toString()))
                }
            }
        } catch (e: Exception) {
            activity.binding.progressBar.visibility = View.GONE
            WalletActivity.logEvent("wallet_load_error", mapOf("page" to page.toString()))
        } finally {
            // This runs on success, null results and exceptions alike, so scrolling can trigger
            // the next load.
            activity.isLoading = false
        }
    }
}
