/*
 * Gives each RecyclerView item equal offsets on all four sides, converting the dp value to pixels
 * through the activity on each call.
 */
package app.tree

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.core.ui.dpToPx
import com.dallavik.eco.TreeSelectionActivity

/** Adds 6dp of spacing on every side of each item. */
class SpacingItemDecoration(private val activity: TreeSelectionActivity) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbouring items' offsets add up, so the gap between two items is twice the edge gap.
        val spacing = 6.dpToPx(activity)
        rect.set(spacing, spacing, spacing, spacing)
    }
}
