/*
 * Validates a beneficiary form made of name, account and IFSC fields and toasts the first rule
 * that fails. On success it opens a confirmation dialog that shows the values back. The kind field
 * picks the branch and decides how the four untyped constructor values are cast; only kind 0 does
 * work, and any other kind returns null. Submitting from the confirmation dialog hands the trimmed
 * values to ConfirmSubmitClick, which calls the form dialog's onSubmit.
 */
package app.reward3

import android.app.Dialog
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

/**
 * kind selects the branch and how first to fourth are cast. 0 expects three EditTexts and an
 * AddBeneficiaryDialog. (The other kind merged into this class moved WorkManager's internal work
 * records to the foreground; it is not part of the build.)
 */
class BeneficiarySubmitAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Validates the beneficiary form and shows the confirmation dialog.
            0 -> {
                // All three inputs are trimmed, so the length and pattern rules below apply to the
                // text without leading or trailing spaces.
                val name = (first as EditText).text.toString().trim()
                val account = (second as EditText).text.toString().trim()
                val ifsc = (third as EditText).text.toString().trim()
                val dialog = fourth as AddBeneficiaryDialog
                val context = dialog.context
                // The when stops at the first failing rule, so only one message is shown. The
                // order matters because the IFSC substring and index checks rely on the length
                // check before them; for example "abcd0123456" passes the length rule but fails
                // the bank-code rule, since only upper-case letters are accepted.
                val error: String? = when {
                    name.isEmpty() -> context.getString(R.string.error_name_empty)
                    name.length < 2 -> context.getString(R.string.error_name_too_short)
                    name.length > 60 -> context.getString(R.string.error_name_too_long)
                    !Regex("^[a-zA-Z ]+$").matches(name) -> context.getString(R.string.error_name_invalid)
                    account.isEmpty() -> context.getString(R.string.error_account_empty)
                    // Digits are checked before length, so "12ab" reports an invalid account
                    // rather than a wrong length.
                    !Regex("^\\d+$").matches(account) -> context.getString(R.string.error_account_invalid)
                    account.length < 9 || account.length > 18 -> context.getString(R.string.error_account_length)
                    ifsc.isEmpty() -> context.getString(R.string.error_ifsc_empty)
                    ifsc.length != 11 -> context.getString(R.string.error_ifsc_length)
                    // Taken together, an IFSC passes only as four upper-case letters, then '0',
                    // then six upper-case letters or digits, for example "ABCD0123456".
                    !Regex("^[A-Z]+$").matches(ifsc.substring(0, 4)) -> context.getString(R.string.error_ifsc_bank_code)
                    ifsc[4] != '0' -> context.getString(R.string.error_ifsc_fifth_digit)
                    !Regex("^[A-Z0-9]+$").matches(ifsc.substring(5)) -> context.getString(R.string.error_ifsc_branch_code)
                    else -> null
                }
                if (error != null) {
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                } else {
                    val confirmDialog = Dialog(context)
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    confirmDialog.setContentView(R.layout.dialog_confirm_beneficiary)
                    // Back presses and outside touches can't close this dialog; only its edit and
                    // submit buttons dismiss it.
                    confirmDialog.setCancelable(false)
                    val w = confirmDialog.window
                    // When the dialog has no window the styling is skipped, but the content is
                    // still bound and shown.
                    if (w != null) {
                        w.setBackgroundDrawableResource(android.R.color.transparent)
                        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                        w.setGravity(Gravity.CENTER)
                        val attributes = w.attributes
                        attributes.dimAmount = 0.9f
                        w.attributes = attributes
                        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    }
                    confirmDialog.findViewById<TextView>(R.id.tv_confirm_name).text = name
                    // Account number shown in groups of four digits
                    confirmDialog.findViewById<TextView>(R.id.tv_confirm_account).text =
                        account.chunked(4).joinToString(" ")
                    confirmDialog.findViewById<TextView>(R.id.tv_confirm_ifsc).text = ifsc
                    val editButton = confirmDialog.findViewById<Button>(R.id.btn_confirm_edit)
                    // Edit gets a fixed colour tint, while submit follows the theme's primary
                    // colour as read when the dialog is built.
                    editButton.backgroundTintList = ColorStateList.valueOf(0xFF555555.toInt())
                    editButton.setOnClickWithSound(listener = { confirmDialog.dismiss() })
                    val submitButton = confirmDialog.findViewById<Button>(R.id.btn_confirm_submit)
                    submitButton.backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
                    // The form dialog itself is dismissed only if onSubmit reports success, so a
                    // rejected submit leaves the form open for editing.
                    submitButton.setOnClickWithSound(
                        listener = ConfirmSubmitClick(confirmDialog, dialog, name, account, ifsc)
                    )
                    confirmDialog.show()
                }
                // Returns Unit to mark that kind 0 ran, unlike the null returned for unhandled
                // kinds.
                return Unit
            }
        }
        return null
    }
}
