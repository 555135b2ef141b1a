/*
 * Sets a holder's progress bar width to a fraction of its nodes layout's width, then requests a
 * new layout pass.
 */
package app.reward.ui;

import android.view.View;

public final class ProgressWidthRunnable implements Runnable {
    public final ProgressViewHolder holder;
    public final float scale;

    public ProgressWidthRunnable(ProgressViewHolder holder, float scale) {
        this.holder = holder;
        this.scale = scale;
    }

    @Override
    public final void run() {
        ProgressViewHolder viewHolder = this.holder;
        // The product is truncated toward zero: 300 px at scale 0.333 gives 99. A layout not yet
        // measured reports width 0, which gives 0.
        int width = (int) ((float) viewHolder.progressNodesLayout.getWidth() * this.scale);
        View progressView = viewHolder.progressView;
        progressView.getLayoutParams().width = width;
        // Changing the params width alone does not re-measure the view; requestLayout applies it.
        progressView.requestLayout();
    }
}
