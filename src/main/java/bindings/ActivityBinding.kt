package bindings

import android.view.View

/** Typed handles to the views of activity_store. */
class ActivityBinding(
    val root: View,
    val categoryScroll: View,
    val backButton: View,
    val categoryContainer: View,
    val viewPager: View,
    val kind: Int,
)
