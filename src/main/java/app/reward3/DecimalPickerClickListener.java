/*
 * Handles the two buttons of a weight picker dialog, with kind choosing the button. Kind 0 only
 * dismisses the dialog. Any other kind combines a whole-number picker and a tenths picker into one
 * float, passes it to the callback and dismisses the dialog.
 */
package app.reward3;

import app.steps.ui.ProfileSettingsCallback;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import app.pickers.WeightPickerDialog;

import layouts.ActivityBinding;

public final class DecimalPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final WeightPickerDialog holder;

    public DecimalPickerClickListener(WeightPickerDialog holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((Dialog) holder.dialog).dismiss();
                break;
            default:
                WeightPickerDialog task = this.holder;
                // The fourth picker holds the whole part and the third the tenths. For example,
                // values 70 and 5 give 70 + 5 / 10.0 = 70.5.
                float intValue = ((NumberPicker) ((ActivityBinding) task.binding).getFourth()).getValue();
                // Dividing by the float literal makes this a float division, so a picker value of
                // 5 gives 0.5 rather than 0.
                Float decValue = ((NumberPicker) ((ActivityBinding) task.binding).getThird()).getValue() / 10.0F;
                Float value = intValue + decValue;
                ((ProfileSettingsCallback) task.callback).invoke(value);
                ((Dialog) task.dialog).dismiss();
        }
    }
}
