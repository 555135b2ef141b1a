/*
 * Wraps one of two HighlightGuideView animation steps for an ImageView as a Runnable. The step is
 * fixed by which constructor is used, since both take the same two types in opposite order.
 */
package com.android.guide;

import android.widget.ImageView;

public final class GuideRefreshRunnable implements Runnable {
    public final int mode;
    public final ImageView imageView;
    public final HighlightGuideView guideView;

    public GuideRefreshRunnable(final ImageView imageView, final HighlightGuideView guideView) {
        this.mode = 1;

        this.imageView = imageView;
        this.guideView = guideView;
    }

    /**
     * Putting guideView first picks mode 0 and runHandAnimation; the other order picks mode 1 and
     * animateHand. run passes imageView first in both cases.
     */
    public GuideRefreshRunnable(final HighlightGuideView guideView, final ImageView imageView) {
        this.mode = 0;

        this.guideView = guideView;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HighlightGuideView.runHandAnimation(this.imageView, this.guideView);
                return;
            default:
                HighlightGuideView.animateHand(this.imageView, this.guideView);
        }
    }
}
