package app.work

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Child lookup for the hand-written view bindings.
 */
object ViewFinder {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)
}
