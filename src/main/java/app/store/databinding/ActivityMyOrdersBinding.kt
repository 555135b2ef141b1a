package app.store.databinding

import android.view.View

/** Typed handles to the views of activity_my_orders. */
class ActivityMyOrdersBinding(
    val root: View,
    val backButton: View,
    val myItemsTab: View,
    val ordersTab: View,
    val viewPager: View,
    val indicator: View,
    val kind: Int,
)
