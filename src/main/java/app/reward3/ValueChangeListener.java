/*
 * Forwards every value change of a NumberPicker to an ActionFunction. The picker, the old value
 * and the new value are ignored.
 */
package app.reward3;

import android.widget.NumberPicker;

import app.savedstate.ActionFunction;

public final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final ActionFunction callback;

    public ValueChangeListener(ActionFunction callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both branches make the same call, so the callback runs the same way whatever kind was
        // given.
        switch (kind) {
            case 0:
                callback.invoke();
                break;
            default:
                callback.invoke();
                break;
        }
    }
}
