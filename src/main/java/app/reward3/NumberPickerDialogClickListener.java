/*
 * Handles the two buttons of a height picker dialog, with kind choosing the button. Kind 0 only
 * dismisses the dialog. Any other kind reads the dialog's single NumberPicker, passes its int
 * value to the callback, and then dismisses the dialog.
 */
package app.reward3;

import app.steps.ui.ProfileSettingsCallback;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import app.dialogs.HeightPickerDialog;

import app.bindings.ActivityBindEmailBinding;

public final class NumberPickerDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final HeightPickerDialog holder;

    public NumberPickerDialogClickListener(HeightPickerDialog holder, int kind) {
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
                // This local hides the field of the same name. It points at the same dialog.
                HeightPickerDialog holder = this.holder;
                ((ProfileSettingsCallback) holder.callback).invoke(((NumberPicker) ((ActivityBindEmailBinding) holder.binding).getPicker()).getValue());
                ((Dialog) holder.dialog).dismiss();
                break;
        }
    }
}
