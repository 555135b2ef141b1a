/*
 * Work posted for a StepsFragment, chosen by task. Task 0 pads the screen for the status bar and a
 * 56dp bar, and adds a layout change listener. Any other task resumes the permission guide at the
 * step after the last one completed. Both do nothing once the fragment's binding is null.
 */
package app.steps;

import android.content.Context;
import android.view.View;

import app.analytics.EventTracker;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import app.guide.StepsPermissionChecker;
import app.keyline.LayoutChangeListener;
import app.steps.ui.FragmentStepsBinding;
import app.util.ArrayUtils;

import com.android.guide.GuideStateManager;

public final class PostedRunnable implements Runnable {
    public final int task;
    public final StepsFragment fragment;

    public PostedRunnable(StepsFragment stepsFragment, int task) {
        this.task = task;
        this.fragment = stepsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StepsFragment stepsFragment = this.fragment;
        switch (this.task) {
            case 0:
                FragmentStepsBinding fragmentStepsBinding = stepsFragment.getBinding();
                if (fragmentStepsBinding != null) {
                    View view = fragmentStepsBinding.getRoot();
                    WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(view);
                    Insets insets;
                    int topInset;
                    // When the root has no window insets, such as before it is attached, the top
                    // inset falls back to 0.
                    if (windowInsets != null && (insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())) != null) {
                        topInset = insets.top;
                    } else {
                        topInset = 0;
                    }
                    // Root padding is replaced, so any left, right or bottom padding it had is
                    // dropped.
                    view.setPadding(0, topInset, 0, 0);
                    view.addOnLayoutChangeListener(new LayoutChangeListener(stepsFragment, 1));
                    // 56dp bar below the top inset
                    int barHeight = (int) (56 * stepsFragment.getResources().getDisplayMetrics().density);
                    View view2 = fragmentStepsBinding.getLlContent();
                    // Content keeps its side and bottom padding and starts below both the inset
                    // and the bar.
                    view2.setPadding(view2.getPaddingLeft(), topInset + barHeight, view2.getPaddingRight(), view2.getPaddingBottom());
                    return;
                }
                return;
            default:
                if (stepsFragment.getBinding() != null) {
                    Context context = stepsFragment.getContext();
                    if (context != null) {
                        GuideStateManager guideStateManager = StepsPermissionChecker.guideState;
                        if (!guideStateManager.isFinished(context)) {
                            // Only next steps 1 to 6 act. With nothing completed the next step is
                            // 1, which logs the guide_start funnel event before advancing; a
                            // completed step of 6 gives 7 and nothing happens.
                            int completedStep = guideStateManager.getCompletedStep(context) + 1;
                            if (1 <= completedStep && completedStep < 7) {
                                if (completedStep == 1) {
                                    EventTracker.INSTANCE.trackFunnelStep("guide_start", "guide_start", java.util.Collections.emptyMap());
                                }
                                ArrayUtils.advanceStep(stepsFragment, completedStep);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
