package app.pager

import androidx.viewpager2.widget.ViewPager2

/** The pager's page-change callback, under the name its callers use. */
typealias PageChangeListener = ViewPager2.OnPageChangeCallback
