/*
 * Wraps a Function0 as a Runnable. Variant 0 hands the action to a static helper instead of
 * calling it, while any other variant invokes it directly and discards its result.
 */
package app.tasks2;

import kotlin.jvm.functions.Function0;

import com.vungle.ads.internal.util.y_2;

public final class DeferredTask implements Runnable {

    public final int variant;
    public final Function0 action;

    public DeferredTask(Function0 function0, int i) {
        this.variant = i;
        this.action = function0;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0 -> y_2.b(this.action);
            default -> this.action.invoke();
        }
    }
}
