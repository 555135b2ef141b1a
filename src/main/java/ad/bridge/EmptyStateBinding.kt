package ad.bridge

import android.widget.LinearLayout

/** The empty-state block of a list screen. */
class EmptyStateBinding(val root: LinearLayout, val kind: Int)
