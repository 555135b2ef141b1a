package views

import android.view.View

/** A screen's root and the views (or nested bindings) its activity looked up, in lookup order. */
class LayoutBinding(
    val root: View,
    val firstChild: Any,
    val ivBack: View,
    val secondChild: View,
    val thirdChild: View,
    val fourthChild: View,
    val fifthChild: View,
)
