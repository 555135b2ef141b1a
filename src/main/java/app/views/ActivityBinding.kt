package app.views

import android.view.View

/** Handles to a list row's views; its holder reads only the root, a LinearLayout. */
class ActivityBinding(@JvmField val root: View)
