package app.steps

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips an avatar view to a circle; kind names the avatar (family card, family screen, member rows). */
class RoundOutlineProvider(private val kind: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
}
