package app.tree

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The view fields are set after construction and stay null until then.
 */
class TreeViewHolder(val root: LinearLayout) : RecyclerView.ViewHolder(root) {
    var imageContainer: FrameLayout? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var statusText: TextView? = null
    var stepsText: TextView? = null
    var factText: TextView? = null
    var progressText: TextView? = null
    var divider: View? = null
    var buttonContainer: FrameLayout? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var btnPlant: TextView
}
