package app.store.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Typed handles to the views of item_wallpaper. */
class EcoCardBinding(
    val root: FrameLayout,
    val ivThumbnail: ImageView,
    val llPriceRow: LinearLayout,
    val tvActualPrice: TextView,
    val tvAppliedBadge: TextView,
    val tvFreeLabel: TextView,
    val tvListPrice: TextView,
    val tvOwnedBadge: TextView,
    val tvWallpaperName: TextView,
)
