package app.store.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Typed handles to the views of item_store_product. */
class ActivityBindEmailBinding(
    val root: LinearLayout,
    val ivProductIcon: ImageView,
    val tvProductAction: TextView,
    val tvProductDesc: TextView,
    val tvProductDuration: TextView,
    val tvProductTitle: TextView,
)
