/*
 * Hosts a ViewPager2 under a row of text tabs with a sliding indicator: the water tab is always
 * present, while the blood-oxygen and reminder tabs are kept only when their support flags are
 * enabled. The tabs list built in onViewCreated defines the index-to-page mapping. Tab clicks move
 * the pager, and the page-selected callback then moves the indicator and restyles the tabs.
 * onApplyTheme recolors the page, tab bar, indicator and tabs, then forwards the theme to every
 * child fragment that is theme-aware.
 */
package app.steps

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.android.core.alarm.AlarmSupport
import com.android.core.heartrate.HeartrateSupport
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemePage
import com.dalvetix.carbon.tracker.reward.R

/**
 * 健康页面 - 包含饮水、血氧和提醒的Tab容器
 */
class HealthTabsFragment : Fragment(), ThemeAwareFragment {
    lateinit var viewPager: ViewPager2
    lateinit var indicator: View
    lateinit var tabs: List<TextView>
    /**
     * Centers the indicator under the tab. For example, offset 20, tab.left 100 and width 80 give
     * a center of 160, and a 40px indicator then gets translationX 140. This needs measured
     * widths, which is why the first call is posted.
     */
    fun alignIndicatorTo(tab: View) {
        val offset = getTabOffset()
        val centerX = offset + tab.left + tab.width / 2f
        indicator.translationX = centerX - indicator.width / 2f
    }
    /**
     * tab.left is relative to the tab's row, so the row's and tab bar's x positions are added to
     * express it in the coordinates of the tab bar's parent. This assumes the tab, row and bar are
     * nested exactly that way.
     */
    fun getTabOffset(): Float {
        val row = tabs[0].parent as View
        val tabBar = row.parent as View
        return tabBar.x + row.x
    }

    /**
     * 更新Tab的样式（选中状态）
     */
    fun updateTabStyles(selectedIndex: Int) {
        // Indices follow the tabs list, not the layout order, so hidden tabs never count. An index
        // outside the list leaves every tab in its unselected style.
        tabs.forEachIndexed { index, tabView ->
            val isSelected = index == selectedIndex
            tabView.textSize = if (isSelected) 22f else 18f
            tabView.setTextColor(if (isSelected) ThemeManager.colors.primary else ThemeManager.colors.textTertiary)
            tabView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    override fun onApplyTheme() {
        val rootView = view ?: return
        val colors = ThemeManager.colors

        rootView.applyThemePage()

        rootView.findViewById<View>(R.id.fl_tab_bar)?.setBackgroundColor(colors.surfaceWallpaperTitleBar)
        (rootView.findViewById<View>(R.id.view_tab_indicator)?.background as? android.graphics.drawable.GradientDrawable)
            ?.setColor(colors.wallpaperTabIndicator)

        // onViewCreated calls onApplyTheme before tabs is assigned, so restyling is skipped on
        // that first pass.
        if (::tabs.isInitialized) updateTabStyles(viewPager.currentItem)

        // Pager pages are child fragments, so each page that is theme-aware recolors itself here.
        childFragmentManager.fragments.forEach { fragment ->
            (fragment as? ThemeAwareFragment)?.onApplyTheme()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_health, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onApplyTheme()

        val tabBar = view.findViewById<View>(R.id.fl_tab_bar)

        tabBar.post {
        }

        val tabBloodOxygen = view.findViewById<TextView>(R.id.tv_tab_blood_oxygen)
        val tabReminder = view.findViewById<TextView>(R.id.tv_tab_reminder)
        // Hidden tabs are left out of the list so that a list index is the same position used by
        // setCurrentItem and onPageSelected.
        tabs = buildList<TextView> {
            val tabWaterV2 = view.findViewById<TextView>(R.id.tv_tab_water)
            add(tabWaterV2)
            if (HeartrateSupport.isEnabled) {
                add(tabBloodOxygen)
            } else {
                tabBloodOxygen.visibility = View.GONE
            }
            if (AlarmSupport.isEnabled) {
                add(tabReminder)
            } else {
                tabReminder.visibility = View.GONE
            }
        }

        indicator = view.findViewById(R.id.view_tab_indicator)
        viewPager = view.findViewById(R.id.view_pager)

        val adapter = StepsPagerAdapter(this)
        viewPager.adapter = adapter

        // Setup tab click listeners
        tabs.forEachIndexed { index, tabView ->
            tabView.setOnClickListener {
                // Uses a smooth scroll. The page-change callback below then updates the indicator
                // and styles, so the click itself does neither.
                viewPager.setCurrentItem(index, true)
            }
        }

        // Register page change callback to make the indicator follow the selected tab
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position must be inside tabs, so the pager should not expose more pages than
                // there are visible tabs.
                alignIndicatorTo(tabs[position])
                // Update tab styles
                updateTabStyles(position)
            }
        })

        // Sets the initial state for page 0. The indicator is aligned in a post because tab widths
        // are still zero before the first layout.
        updateTabStyles(0)
        tabs[0].post {
            alignIndicatorTo(tabs[0])
        }
    }
}
