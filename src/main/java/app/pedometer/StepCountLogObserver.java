/*
 * Logs each new step count from an observed lifecycle source. The value must be a non-null
 * Integer, or the cast or unboxing throws.
 */
package app.pedometer;

import androidx.lifecycle.Observer;

import com.android.log.LogManager;

public final class StepCountLogObserver implements Observer {

    @Override
    public final void onChanged(Object value) {
        int stepCount = ((Integer) value).intValue();
        LogManager.INSTANCE.e("HybridStepCounter", "localTodaySteps changed: " + stepCount);
    }
}
