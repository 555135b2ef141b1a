/*
 * Shows a four-tab report screen whose tabs drive a ViewPager2 of fragments from TabPagerAdapter.
 * onCreate inflates the layout, gathers the required views into an ActivityBinding and themes the
 * header. It then wires the back arrow, links tabs to pages with TabLayoutMediator and themes the
 * tabs. Colours come from ThemeManager.colors. onApplyTheme reapplies both header and tab styling,
 * and both need binding to be assigned first.
 */
package com.hs.steps.activity

import app.view.ActivityBinding
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.steps.ui.TabPagerAdapter
import app.tasks.SwitchRunnable
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenTitleBar
import com.dalvetix.carbon.tracker.reward.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.work.ViewFinder

class ReportActivity : BaseActivity() {

    lateinit var binding: ActivityBinding

    fun applyHeaderTheme() {
        val c = ThemeManager.colors
        binding.navBar.applyThemeScreenTitleBar()
        binding.back.imageTintList = ColorStateList.valueOf(c.textPrimary)
        binding.title.setTextColor(c.textPrimary)
        binding.viewPager.setBackgroundColor(c.surfaceScreen)
    }

    /**
     * Styles the tab bar as a rounded pill. Each tab's own background is removed so the bar's
     * rounded drawable shows through, and the selected tab is marked by an indicator drawable with
     * the same corner radius. Tabs added after this runs keep their default background.
     */
    fun applyTabTheme() {
        val c = ThemeManager.colors
        val density = resources.displayMetrics.density
        // Converts the dp radius to pixels, e.g. 13.33 dp at density 3.0 gives about 40 px.
        val pillCornerPx = TAB_PILL_CORNER_RADIUS_DP * density

        val tabCount = binding.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tabView = (binding.tabLayout.getTabAt(i))?.view ?: continue
            tabView.background = null
        }

        val bgDrawable = GradientDrawable().apply {
            setColor(c.pillTabBar)
            cornerRadius = pillCornerPx
        }
        binding.tabLayout.background = bgDrawable

        val indicatorDrawable = GradientDrawable().apply {
            setColor(c.pillTabIndicator)
            cornerRadius = pillCornerPx
        }
        binding.tabLayout.setSelectedTabIndicator(indicatorDrawable)
        binding.tabLayout.setSelectedTabIndicatorColor(c.pillTabIndicator)

        val unselectedColor = c.pillTabTextUnselected
        val selectedColor = c.pillTabTextSelected
        // The first argument is the unselected text colour and the second is the selected one.
        binding.tabLayout.setTabTextColors(unselectedColor, selectedColor)
    }

    override fun onApplyTheme() {
        applyHeaderTheme()
        applyTabTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_report, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequired(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivBack = findRequired<ImageView>(R.id.iv_back)
        val navBar = findRequired<RelativeLayout>(R.id.nav_bar)
        val tabLayout = findRequired<TabLayout>(R.id.tab_layout)
        val tvTitle = findRequired<TextView>(R.id.tv_title)
        val viewPager = findRequired<ViewPager2>(R.id.view_pager)
        binding = ActivityBinding(view as LinearLayout, ivBack, navBar, tabLayout, tvTitle, viewPager, 6)
        setContentView(binding.root)

        applyHeaderTheme()

        binding.back.setOnClickWithSound { finish() }

        // The order must match the adapter's page order, because the mediator labels page i with
        // tabTitles[i]. The array needs an entry for each page.
        val tabTitles = arrayOf(
            getString(R.string.steps),
            getString(R.string.calories),
            getString(R.string.duration),
            getString(R.string.distance1)
        )

        val adapter = TabPagerAdapter(supportFragmentManager, lifecycle)
        binding.viewPager.adapter = adapter

        // Links the tabs with the pager pages
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { t, i -> t.text = tabTitles[i] }.attach()
        // Moves the indicator to the pager's current page with no offset and marks that tab as
        // selected.
        binding.tabLayout.setScrollPosition(binding.viewPager.currentItem, 0f, true)

        // Keeps one page on each side of the visible one created, so an adjacent tab opens without
        // rebuilding its fragment.
        binding.viewPager.offscreenPageLimit = 1

        // Runs after attach because applyTabTheme only clears backgrounds of tabs that
        // already exist.
        applyTabTheme()
        // Posting queues the runnable on the main thread behind the current work, so it runs only
        // after onCreate has returned.
        binding.tabLayout.post(SwitchRunnable(this,15))
    }

    private companion object {
        const val TAB_PILL_CORNER_RADIUS_DP = 13.33f
    }
}
