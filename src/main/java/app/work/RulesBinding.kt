package app.work

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of activity_rules. */
class RulesBinding(val root: LinearLayout, val ivBack: ImageView, val rvRules: RecyclerView)
