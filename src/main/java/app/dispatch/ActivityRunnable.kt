package app.dispatch

import androidx.viewpager2.widget.ViewPager2
import com.dallavik.store.MyOrdersActivity

/**
 * Posted once the tabs are laid out: moves the tab indicator under the current page's tab.
 */
class ActivityRunnable(val activity: MyOrdersActivity, val kind: Int) : Runnable {
    override fun run() {
        val tab = activity.tabs[(activity.binding.viewPager as ViewPager2).currentItem]
        val indicator = activity.binding.indicator
        indicator.translationX = tab.left + tab.width / 2f - indicator.width / 2f
    }
}
