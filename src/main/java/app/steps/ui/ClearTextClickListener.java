/*
 * Empties the bound EditText when the attached view is clicked. The variant picks a switch branch,
 * and every branch clears the text the same way.
 */
package app.steps.ui;

import android.view.View;
import android.widget.EditText;

import com.hs.steps.activity.ProfileSettingsActivity;

public final class ClearTextClickListener implements View.OnClickListener {
    public final int variant;
    public final EditText editText;

    public ClearTextClickListener(EditText editText, int i) {
        this.variant = i;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                boolean pendingRefresh = ProfileSettingsActivity.sPendingRefresh;
                // The content is cleared in place on the field's existing Editable. The EditText
                // must be non-null, because onClick uses it without a check.
                this.editText.getText().clear();
                break;
            }
            default: {
                boolean pendingRefresh = ProfileSettingsActivity.sPendingRefresh;
                this.editText.getText().clear();
                break;
            }
        }
    }
}
