/*
 * Confirms a beneficiary: closes the confirmation dialog, passes the values to onSubmit, and
 * closes the form dialog only when that call returns true.
 */
package app.reward3

import android.app.Dialog
import android.view.View

class ConfirmSubmitClick(val confirmDialog: Dialog, val dialog: AddBeneficiaryDialog, val name: String, val account: String, val ifsc: String) :
    (View) -> Unit {
    override fun invoke(view: View) {
        confirmDialog.dismiss()
        val ok = dialog.onSubmit(name, account, ifsc) as Boolean
        if (ok) {
            dialog.dismiss()
        }
    }
}
