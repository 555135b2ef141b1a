/*
 * Moves an ImageView vertically to an offset scaled by offsetFactor, then hands the view and the
 * dialog to ClaimRunnable with kind 4 when the animation ends.
 */
package app.reward3;

import android.widget.ImageView;

import app.tasks2.ClaimRunnable;

public final class TranslateAnimationRunnable implements Runnable {
    public final ImageView view;
    public final float offsetFactor;
    public final CoinRewardDialog owner;

    public TranslateAnimationRunnable(ImageView view, float offsetFactor, CoinRewardDialog owner) {
        this.view = view;
        this.offsetFactor = offsetFactor;
        this.owner = owner;
    }

    @Override
    public void run() {
        view.animate()
                .translationY(6 * offsetFactor)
                .setDuration(600L)
                .withEndAction(new ClaimRunnable(4, owner, view))
                .start();

    }
}
