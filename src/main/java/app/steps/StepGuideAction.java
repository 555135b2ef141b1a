/*
 * Guide callback that records a finished permission-guide step and moves the StepsFragment to the
 * next one. The step value picks the pair: 0 records 1 and advances to 2, 1 records 3 and advances
 * to 4, 2 and 3 both record 5 and advance to 6, and any other value records 3 and advances to 4.
 * Without a context nothing is recorded or advanced, and Unit is returned either way.
 */
package app.steps;

import android.content.Context;

import app.guide.StepsPermissionChecker;
import app.util.ArrayUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StepGuideAction implements Function0<Object> {
    public final StepsFragment fragment;
    public final int step;

    public StepGuideAction(StepsFragment stepsFragment, int step) {
        this.step = step;
        this.fragment = stepsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int step = this.step;
        StepsFragment stepsFragment = this.fragment;
        switch (step) {
            case 0:
                Context context = stepsFragment.getContext();
                if (context != null) {
                    // Recording comes before advancing, so the stored step is already current when
                    // the next one starts.
                    StepsPermissionChecker.recordStep(context, 1);
                    ArrayUtils.advanceStep(stepsFragment, 2);
                }
                return Unit.INSTANCE;
            case 1:
                Context context2 = stepsFragment.getContext();
                if (context2 != null) {
                    StepsPermissionChecker.recordStep(context2, 3);
                    ArrayUtils.advanceStep(stepsFragment, 4);
                }
                return Unit.INSTANCE;
            case 2:
                Context context3 = stepsFragment.getContext();
                if (context3 != null) {
                    StepsPermissionChecker.recordStep(context3, 5);
                    ArrayUtils.advanceStep(stepsFragment, 6);
                }
                return Unit.INSTANCE;
            case 3:
                Context context4 = stepsFragment.getContext();
                if (context4 != null) {
                    StepsPermissionChecker.recordStep(context4, 5);
                    ArrayUtils.advanceStep(stepsFragment, 6);
                }
                return Unit.INSTANCE;
            default:
                Context context5 = stepsFragment.getContext();
                if (context5 != null) {
                    StepsPermissionChecker.recordStep(context5, 3);
                    ArrayUtils.advanceStep(stepsFragment, 4);
                }
                return Unit.INSTANCE;
        }
    }
}
