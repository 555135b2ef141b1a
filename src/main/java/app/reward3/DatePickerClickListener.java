/*
 * Handles the two buttons of a date picker dialog, with kind choosing the button. Kind 0 only
 * dismisses the dialog. Any other kind reads the dialog's three NumberPickers, passes their values
 * to its callback, and then dismisses it.
 */
package app.reward3;

import app.steps.ui.ProfileBirthdaySaver;
import app.work.DatePickerDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

import app.bindings.ActivityBindEmailBinding;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int kind;
    public final DatePickerDialog holder;

    public DatePickerClickListener(int kind, DatePickerDialog holder) {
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
                // The three values go to ProfileBirthdaySaver.invoke in the order picker, second
                // view, third view. The dialog is dismissed only after the callback returns, so an
                // exception in the callback leaves it open.
                DatePickerDialog holder = this.holder;
                ((ProfileBirthdaySaver) (Object) holder.callback).invoke(((NumberPicker) ((ActivityBindEmailBinding) holder.binding).getPicker()).getValue(),
                        ((NumberPicker) ((ActivityBindEmailBinding) holder.binding).getSecondView()).getValue(),
                        ((NumberPicker) ((ActivityBindEmailBinding) holder.binding).getThirdView()).getValue());
                ((Dialog) holder.dialog).dismiss();
                break;
        }
    }
}
