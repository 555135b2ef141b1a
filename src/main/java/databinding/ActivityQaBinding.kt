package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Typed handles to the views of activity_qa; QAActivity looks them up. */
class ActivityQaBinding(
    val btnStillHaveProblems: TextView,
    val ivBack: ImageView,
    val root: LinearLayout,
    val rvQa: RecyclerView,
    val tvTitle: TextView,
)
