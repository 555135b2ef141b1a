package app.view

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Typed handles to the views of activity_report. */
class ActivityBinding(
    val root: LinearLayout,
    val back: ImageView,
    val navBar: RelativeLayout,
    val tabLayout: TabLayout,
    val title: TextView,
    val viewPager: ViewPager2,
    val kind: Int,
)
