package app.steps

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips the avatar views ([kind] tells the callers apart) to a circle. */
class RoundOutlineProvider(private val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
}
