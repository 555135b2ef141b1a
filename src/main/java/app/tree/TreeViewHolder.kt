package app.tree

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The view fields are set after construction. Reading one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
class TreeViewHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
    lateinit var topSection: FrameLayout
    lateinit var tvEmoji: TextView
    lateinit var tvNameOverlay: TextView
    lateinit var tvSciName: TextView
    lateinit var tvDesc: TextView
    lateinit var tvEnergyFrac: TextView
    lateinit var tvCo2: TextView
    lateinit var progressFill: View
    lateinit var progressBg: FrameLayout
    lateinit var btnPlant: TextView
}
