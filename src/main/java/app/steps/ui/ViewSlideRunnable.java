/*
 * Slides a view to one horizontal edge of a container and keeps it vertically within a parent,
 * using a 200 ms decelerating animation. All geometry comes in through the constructor. The
 * locationOnScreen array is overwritten on each run.
 */
package app.steps.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.hs.steps.activity.MainActivity;

import java.util.List;

import kotlin.ranges.RangesKt;

public final class ViewSlideRunnable implements Runnable {
    public final int baseX;
    public final int containerWidth;
    public final boolean isRtl;
    public final int margin;
    public final View movingView;
    public final View parentView;
    public final int[] locationOnScreen;
    public final int[] windowLocation;

    public ViewSlideRunnable(View movingView, int[] locationOnScreen, boolean isRtl, int baseX, int margin, int containerWidth, int[] windowLocation, View parentView) {
        this.movingView = movingView;
        this.locationOnScreen = locationOnScreen;
        this.isRtl = isRtl;
        this.baseX = baseX;
        this.margin = margin;
        this.containerWidth = containerWidth;
        this.windowLocation = windowLocation;
        this.parentView = parentView;
    }

    @Override
    public final void run() {
        List list = MainActivity.Companion.getAvatarIds();
        View view = this.movingView;
        int[] location = this.locationOnScreen;
        view.getLocationOnScreen(location);
        // Subtracting the current translation gives the untranslated screen position. That lets
        // translationX = targetX - baseScreenX put the left edge at targetX, however far earlier
        // runs moved the view.
        float baseScreenX = location[0] - view.getTranslationX();
        float baseScreenY = location[1] - view.getTranslationY();
        boolean isRtl = this.isRtl;
        int baseX = this.baseX;
        int margin = this.margin;
        int containerWidth = this.containerWidth;
        // Example: baseX 0, containerWidth 1080, margin 24, width 200. RTL gives targetX 24 (left
        // edge). Otherwise 1080 - 24 - 200 = 856 (right edge).
        float targetX = isRtl ? baseX + margin : baseX + containerWidth - margin - view.getWidth();
        int windowTop = this.windowLocation[1];
        // Keep the view vertically inside the parent's bounds.
        float targetTranslationY = RangesKt.coerceIn(view.getTranslationY(), windowTop - baseScreenY, ((this.parentView.getHeight() + windowTop) - view.getHeight()) - baseScreenY);
        view.animate().translationX(targetX - baseScreenX).translationY(targetTranslationY).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
    }
}
