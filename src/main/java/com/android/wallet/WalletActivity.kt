/*
 * Shows a wallet screen with a balance passed in through the intent and three swipeable
 * transaction lists: income, consumption and refund. Records build up in allItems. loadPage blocks
 * overlapping requests, shows the progress bar and hands the page number and the activity to
 * PageLoader in lifecycleScope. updateAdapters splits allItems across the three adapters and
 * refreshes the empty label for the visible page. Tab styling and theme colours are reapplied by
 * updateTabSelection and applyTheme, and taps on the back, redeem, store and coupons views go to
 * WalletClickListener with codes 0 to 3.
 */
package com.android.wallet

import androidx.lifecycle.lifecycleScope
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import app.databinding.WalletBinding
import app.pipeline.config
import app.steps.PageChangeHandler
import app.steps.ui.CoinListAdapter
import app.wallet.PageLoader
import app.wallet.TransactionAdapter
import app.wallet.WalletClickListener
import app.wallet.WalletRecord
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import kotlinx.coroutines.launch

class WalletActivity : BaseThemeActivity() {

    lateinit var binding: WalletBinding
    /**
     * Set from elapsedRealtime in onCreate, so the duration logged in onDestroy is not affected by
     * wall-clock changes.
     */
    var startTimeMs = 0L

    lateinit var incomeAdapter: TransactionAdapter
    lateinit var consumptionAdapter: TransactionAdapter
    lateinit var refundAdapter: TransactionAdapter

    val allItems = mutableListOf<WalletRecord>()
    var currentPage = 1
    /**
     * While true, loadPage returns at once, so a second request is dropped rather than queued.
     */
    var isLoading = false
    var hasMore = true
    /** Config items merged into allItems by the last page 1 load. */
    var mergedCfgCount = 0

    lateinit var tabs: List<TextView>

    /**
     * Same order as tabs and the adapter list, so index 1 means consumption in each of them.
     */
    val tabTypes = listOf("income", "consumption", "refund")

    var hasLoadedOnce = false

    override fun onApplyTheme() {
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTheme()

        startTimeMs = SystemClock.elapsedRealtime()
        logEvent("wallet_open", emptyMap())

        binding.ivBack.setOnClickListener(WalletClickListener(this, 0))

        // Falls back to 0 when the extra is absent, which is then shown as "0".
        val balance = intent.getIntExtra("balance", 0)
        binding.tvBalance.text = balance.toString()

        binding.btnRedeem.setOnClickListener(WalletClickListener(this, 1))

        binding.llWalletStore.setOnClickListener(WalletClickListener(this, 2))

        binding.llWalletCoupons.setOnClickListener(WalletClickListener(this, 3))

        incomeAdapter = TransactionAdapter()
        consumptionAdapter = TransactionAdapter()
        refundAdapter = TransactionAdapter()

        val adapters: List<TransactionAdapter> = listOf(incomeAdapter, consumptionAdapter, refundAdapter)
        binding.viewPager.adapter = CoinListAdapter(this, adapters)
        binding.viewPager.registerOnPageChangeCallback(PageChangeHandler(this, 5))

        // Posted so the indicator is sized after layout, when the tab has a measured width; before
        // layout the width would still be 0.
        binding.tvTabIncome.post {
            val indicator = binding.viewIndicator
            val lp = indicator.layoutParams
            lp.width = binding.tvTabIncome.width
            indicator.layoutParams = lp
        }

        tabs = listOf(binding.tvTabIncome, binding.tvTabConsumption, binding.tvTabRefund)
        // Styles the first tab as selected to match the ViewPager's initial item 0.
        updateTabSelection(0)
        tabs.forEachIndexed { index, tv ->
            tv.setOnClickListener { binding.viewPager.setCurrentItem(index, true) }
        }

        loadPage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Elapsed time since onCreate, sent as a string value.
        logEvent("wallet_close", mapOf("duration_ms" to (SystemClock.elapsedRealtime() - startTimeMs).toString()))
    }

    /**
     * The tab at index gets 20sp bold primary text and the others 14sp normal tertiary text; an
     * index outside 0..2 leaves every tab unselected.
     */
    fun updateTabSelection(index: Int) {
        val c = ThemeManager.colors
        tabs.forEachIndexed { i, tv ->
            val selected = i == index
            tv.textSize = if (selected) 20f else 14f
            tv.setTextColor(if (selected) c.primary else c.textTertiary)
            tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    fun loadPage(page: Int) {
        if (isLoading) return
        isLoading = true
        binding.progressBar.visibility = View.VISIBLE
        // Only later pages are logged, and only after the isLoading check, so loadPage(2) during a
        // running load logs nothing.
        if (page > 1) logEvent("wallet_load_more", mapOf("page" to page.toString()))

        lifecycleScope.launch {
            PageLoader(page, this@WalletActivity)(this)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        fun logEvent(event: String, params: Map<String, Any>) {
            config.trackEvent(event, params)
        }

        fun updateAdapters(activity: WalletActivity) {
            // Records matching this predicate go to the refund tab and are kept out of income.
            val shouldHideTx: (WalletRecord) -> Boolean = { it.source == "EXCHANGE_REFUND" }

            activity.incomeAdapter.setTransactions(
                activity.allItems.filter { it.amount >= 0 && !shouldHideTx(it) })
            activity.consumptionAdapter.setTransactions(
                activity.allItems.filter { it.amount < 0 })
            activity.refundAdapter.setTransactions(
                activity.allItems.filter { shouldHideTx(it) })
            // Only the visible page's empty label is refreshed.
            activity.updateEmptyState(activity.binding.viewPager.currentItem)
        }
    }

    fun updateEmptyState(position: Int) {
        // position must be 0, 1 or 2, or the list index throws.
        val isEmpty = listOf(incomeAdapter, consumptionAdapter, refundAdapter)[position].items.size == 0
        binding.tvEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    fun applyTheme() {
        val c = ThemeManager.colors
        binding.ivBack.imageTintList   = ColorStateList.valueOf(c.textPrimary)
        binding.tvTitle.setTextColor(c.textPrimary)
        binding.cardWallet.applyThemeScreenCard()
        binding.tvWalletTitle.setTextColor(c.textPrimary)
        binding.tvBalance.setTextColor(c.textPrimary)
        binding.tvCoinsLabel.setTextColor(c.textSecondary)
        binding.btnRedeem.backgroundTintList = ColorStateList.valueOf(c.primary)
        binding.btnRedeem.setTextColor(c.textOnPrimary)
        binding.ivIconStore.imageTintList = ColorStateList.valueOf(c.primary)
        binding.tvStoreLabel.setTextColor(c.textSecondary)
        binding.tvCouponsLabel.setTextColor(c.textSecondary)
        binding.viewIndicator.background = GradientDrawable().apply {
            setColor(c.primary)
            // Converts 1.5dp to pixels; at density 2.0 the radius is 3px.
            cornerRadius = 1.5f * resources.displayMetrics.density
        }
        binding.tvEmpty.setTextColor(c.textDisabled)
    }
}
