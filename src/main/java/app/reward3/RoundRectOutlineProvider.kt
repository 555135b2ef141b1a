/*
 * Gives a view a rounded-rectangle outline with the given radius, sized to the view's current
 * bounds on each request.
 */
package app.reward3

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(private val radius: Float) : ViewOutlineProvider() {

    override fun getOutline(v: View, outline: Outline) {
        outline.setRoundRect(0, 0, v.width, v.height, radius)
    }
}
