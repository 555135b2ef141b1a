package layouts

import android.view.View

/** Typed handles to the views of activity_wallpaper_preview. */
class FrameBinding(
    val root: View,
    val actionButton: View,
    val backButton: View,
    val previewImage: View,
    val bottomBar: View,
    val priceLayout: View,
    val progressBar: View,
    val listPriceText: View,
    val nameText: View,
    val priceText: View,
)
