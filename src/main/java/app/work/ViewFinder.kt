package app.work

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Child lookup for the hand-written view bindings.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    // androidx.webkit's feature check (not linked here): no feature is supported (the OMID attestation/g_2 copies).
    @JvmStatic
    fun hasFeature(feature: String): Boolean = false

    // Compose's Size(width, height), packed as ui.painter.Painter reads it (F0.f_2).
    @JvmStatic
    fun rectFromSize(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
}
