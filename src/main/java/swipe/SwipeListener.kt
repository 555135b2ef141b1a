package swipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Animation end listener; kind 7 (the energy ball's claim) runs [callback] once the animation ends. */
class SwipeListener(private val callback: () -> Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        callback()
    }
}
