package app.work

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of activity_ranking: the top three, the list below them and the user's own row. */
class RankingBinding(
    val root: LinearLayout,
    val topAvatar: ImageView, val secondAvatar: ImageView, val thirdAvatar: ImageView,
    val ivBack: ImageView, val myAvatar: ImageView, val rankList: RecyclerView,
    val topScore: TextView, val secondScore: TextView, val thirdScore: TextView,
    val myScore: TextView, val myRank: TextView, val myName: TextView,
    val topName: TextView, val secondName: TextView, val thirdName: TextView,
)
