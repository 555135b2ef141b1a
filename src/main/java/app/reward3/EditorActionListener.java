/*
 * Turns any editor action on a text field into a submit call on BeneficiarySubmitAction.
 */
package app.reward3;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final BeneficiarySubmitAction callback;

    public EditorActionListener(BeneficiarySubmitAction callback) {
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The call runs for every actionId and event, including a null event.
        callback.invoke();
        // Returning true tells the platform the action was handled.
        return true;
    }
}
