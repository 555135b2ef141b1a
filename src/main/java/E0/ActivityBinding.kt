package E0

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of activity_ad_settings (kind 4 of the settings screens' bindings). */
class ActivityBinding(
    val root: LinearLayout,
    val ivBack: ImageView,
    val llAdEngine: LinearLayout,
    val tvAdEngine: TextView,
    val tvTitle: TextView,
    val kind: Int
)
