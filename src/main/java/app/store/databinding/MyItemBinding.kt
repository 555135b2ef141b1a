package app.store.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Typed handles to the views of item_my_item; item_order's four views take the same slots. */
class MyItemBinding(
    val root: LinearLayout,
    val ivItemIcon: ImageView,
    val tvItemDesc: TextView,
    val tvItemName: TextView,
    val tvItemStatus: TextView,
)
