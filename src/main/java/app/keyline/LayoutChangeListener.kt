package app.keyline

import android.view.View
import app.steps.PostedRunnable
import app.steps.StepsFragment

/**
 * Kind 1: when the home tab's root lays out again (its window insets may have changed), its top
 * insets are laid out again; the listener hands over to the one that run adds.
 */
class LayoutChangeListener(private val target: Any, private val kind: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        PostedRunnable(target as StepsFragment, 0).run()
    }
}
