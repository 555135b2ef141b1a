/*
 * Drives a horizontal swipe-to-dismiss gesture for a view under a Material SwipeDismissBehavior.
 * It decides which pointer may grab the view, limits movement to the allowed directions, fades the
 * view by drag distance, and on release sends it back to its start or one width to either side.
 * activePointerId and initialLeft are set on capture and read by the later callbacks, so capture
 * must come before the drag, position and release callbacks. A pointer id of -1 means nothing is
 * captured.
 */
package swipe;

import O1.Q_2;
import ad.bridge.ParentTask;
import app.pipeline.ResultKt;
import app.work.AnalyticsHelper;
import target.SwipeTarget;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends ResultKt {
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    public int initialLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        // Starting at -1 lets tryCaptureView accept any pointer until a view is held.
        this.activePointerId = -1;
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        // The full width matches the widest clamp range, which is one width on either side of
        // initialLeft.
        return view.getWidth();
    }

    @Override
    public final void onViewCaptured(int pointerId, View view) {
        this.activePointerId = pointerId;
        // Clamping, fading and the release decision all measure from this left edge.
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            SwipeDismissBehavior swipeDismissBehavior = this.behavior;
            // behavior.d is true only while the parent is asked to stop intercepting touches, so
            // the parent does not take over the touch stream mid-drag.
            swipeDismissBehavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            swipeDismissBehavior.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        ParentTask parentTask = swipeDismissBehavior.b;
        if (parentTask != null) {
            SwipeTarget swipeTarget = (SwipeTarget) parentTask.owner;
            // State 0 restores the target callback's timeout. States 1 and 2 pause it, so it does
            // not run while the view is moving. Nothing happens when behavior.b is null.
            if (state == 0) {
                AnalyticsHelper.getInstance().restoreTimeout(swipeTarget.callback);
            } else if (state == 1 || state == 2) {
                AnalyticsHelper.getInstance().pauseTimeout(swipeTarget.callback);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float alphaStartFactor = swipeDismissBehavior.f;
        float viewWidth = view.getWidth();
        float alphaEndFactor = swipeDismissBehavior.g;
        float alphaStartDistance = width * alphaStartFactor;
        float alphaEndDistance = viewWidth * alphaEndFactor;
        float distance = Math.abs(left - this.initialLeft);
        // Example: width 400, f 0.1, g 0.6 gives 40 and 240. A drag of 140 sets alpha to 1 -
        // 100/200 = 0.5. A drag of 30 keeps alpha 1, and a drag of 300 sets it to 0.
        if (distance <= alphaStartDistance) {
            view.setAlpha(1.0f);
        } else if (distance >= alphaEndDistance) {
            view.setAlpha(0.0f);
        } else {
            float alpha = 1.0f - ((distance - alphaStartDistance) / (alphaEndDistance - alphaStartDistance));
            view.setAlpha(Math.min(Math.max(0.0f, alpha), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        // Resetting lets any pointer capture the view next time.
        this.activePointerId = -1;
        int width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        // A fling dismisses when it points in an allowed direction; a slow release needs half the width.
        boolean dismiss;
        if (xVelocity != 0.0f) {
            WeakHashMap weakHashMap = Q_2.a;
            boolean isRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.e;
            // Example: value 0 in left-to-right layout dismisses on a rightward fling. Value 1
            // needs a leftward fling. 2 accepts either. RTL mirrors 0 and 1, and any other value
            // never dismisses by fling.
            if (swipeDirection == 2) {
                dismiss = true;
            } else if (swipeDirection == 0) {
                dismiss = isRtl ? xVelocity < 0.0f : xVelocity > 0.0f;
            } else if (swipeDirection == 1) {
                dismiss = isRtl ? xVelocity > 0.0f : xVelocity < 0.0f;
            } else {
                dismiss = false;
            }
        } else {
            int offset = view.getLeft() - this.initialLeft;
            // Example: width 300 gives 150, so a slow release 160 px from the start dismisses and
            // one 140 px away returns.
            int round = Math.round(view.getWidth() * 0.5f);
            dismiss = Math.abs(offset) >= round;
        }
        int targetLeft;
        if (!dismiss) {
            targetLeft = this.initialLeft;
        } else if (xVelocity < 0.0f || view.getLeft() < this.initialLeft) {
            targetLeft = this.initialLeft - width;
        } else {
            targetLeft = this.initialLeft + width;
        }
        // If behavior.a.q returns true, a ClickTarget carrying the dismiss decision runs on the
        // next animation frame. Otherwise a dismiss is reported at once through onDismiss, and a
        // return to start does nothing more.
        if (swipeDismissBehavior.a.q(targetLeft, view.getTop())) {
            ClickTarget clickTarget = new ClickTarget(swipeDismissBehavior, view, dismiss);
            WeakHashMap weakHashMap2 = Q_2.a;
            view.postOnAnimation(clickTarget);
        } else if (dismiss) {
            ParentTask parentTask = swipeDismissBehavior.b;
            if (parentTask != null) {
                parentTask.onDismiss(view);
            }
        }
    }

    @Override
    public final boolean tryCaptureView(int pointerId, View view) {
        int capturedPointerId = this.activePointerId;
        // Capture needs either no held pointer or the same pointer, and behavior.w must accept the
        // view.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.behavior.w(view);
    }

    @Override
    public final int clampViewPositionHorizontal(int left, View view) {
        boolean isRtl;
        int min;
        int max;
        WeakHashMap weakHashMap = Q_2.a;
        if (view.getLayoutDirection() == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int swipeDirection = swipeDismissBehavior.e;
        // Example: initialLeft 100, width 300. Value 0 in left-to-right layout allows 100..400, so
        // a requested left of 50 becomes 100. Value 1 allows -200..100. RTL swaps those two
        // ranges, and other values allow -200..400.
        if (swipeDirection != 0) {
            if (swipeDirection != 1) {
                min = this.initialLeft - view.getWidth();
                max = this.initialLeft + view.getWidth();
            } else if (isRtl) {
                min = this.initialLeft;
                max = min + view.getWidth();
            } else {
                min = this.initialLeft - view.getWidth();
                max = this.initialLeft;
            }
        } else if (isRtl) {
            min = this.initialLeft - view.getWidth();
            max = this.initialLeft;
        } else {
            min = this.initialLeft;
            max = min + view.getWidth();
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(int top, View view) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }
}
