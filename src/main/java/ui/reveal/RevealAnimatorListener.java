/*
 * Couples an animation's lifecycle to a reveal widget. Mode 0 brackets the animation with
 * startReveal and finishReveal. Any other mode does nothing special at the start, and at the end
 * widens the reveal radius so the view ends up fully shown.
 */
package ui.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final CircularRevealWidget revealView;

    public RevealAnimatorListener(CircularRevealWidget revealView, int mode) {
        super();
        this.mode = mode;
        this.revealView = revealView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (mode) {
            case 0 -> revealView.finishReveal();
            default -> {
                CircularRevealWidget view = revealView;
                RevealInfo info = view.getRevealInfo();
                // Float.MAX_VALUE makes the circle larger than any view, so nothing stays clipped.
                // The changed info is passed back through setRevealInfo rather than relying on the
                // mutation alone.
                info.radius = Float.MAX_VALUE;
                view.setRevealInfo(info);
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0 -> revealView.startReveal();
            default -> super.onAnimationStart(animator);
        }
    }
}
