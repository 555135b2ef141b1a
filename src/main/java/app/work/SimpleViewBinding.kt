package app.work

import android.view.View

/** A row root and the two views its adapter looked up ([kind] is the row's layout variant). */
class SimpleViewBinding(@JvmField val root: View, @JvmField val firstView: View, @JvmField val secondView: View, @JvmField val kind: Int)
