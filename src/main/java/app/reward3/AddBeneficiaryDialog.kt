/*
 * Shows a full-screen form that cannot be cancelled, with fields for a payee's name, account
 * number and IFSC code, prefilled from BeneficiaryStorage. show() builds the Dialog and wires the
 * views, and it must run before the dialog property is read; dismiss() can be called before show()
 * without error. One BeneficiarySubmitAction handles submission for both the submit button and the
 * IFSC field's keyboard action, and it receives the three fields and this dialog. dismiss() calls
 * the caller's onDismiss first and then closes the window.
 */
package app.reward3

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.beneficiary.BeneficiaryStorage
import app.steps.ui.ClickDispatcher
import app.steps.ui.ClickRouter
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R

class AddBeneficiaryDialog(
    val context: Context,
    val title: String,
    val buttonText: String,
    val onSubmit: (String, String, String) -> Any?,
    val onDismiss: () -> Unit
) {
    /**
     * Only show() sets this, and each call to show() replaces it with a new Dialog.
     */
    lateinit var dialog: Dialog

    fun dismiss() {
        // onDismiss runs on every call, even when no window is open, and it runs before the window
        // closes.
        onDismiss()
        // The isInitialized check stops a dismiss() made before show() from throwing on the
        // lateinit property.
        if (this::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_beneficiary)
        // Back press and outside taps cannot close the form. The cancel button closes it through
        // dismiss(), which also runs onDismiss.
        dialog.setCancelable(false)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            // STATE_VISIBLE opens the keyboard when the window gains focus, and ADJUST_RESIZE
            // shrinks the window so the fields stay above the keyboard.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            attributes = attributes.apply {
                dimAmount = 0.9f
            }
            // dimAmount only takes effect when FLAG_DIM_BEHIND is set; 0.9 darkens the screen
            // behind almost completely.
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val `tvTitle` = dialog.findViewById<TextView>(R.id.tv_title)
        val `nameEt` = dialog.findViewById<EditText>(R.id.et_name)
        val `accountEt` = dialog.findViewById<EditText>(R.id.et_account)
        val `ifscEt` = dialog.findViewById<EditText>(R.id.et_ifsc)
        val `submitBtn` = dialog.findViewById<Button>(R.id.btn_submit)
        val `cancelBtn` = dialog.findViewById<Button>(R.id.btn_cancel)

        val `paymentTipIv` = dialog.findViewById<ImageView>(R.id.iv_payment_tip)
        `paymentTipIv`.setOnClickListener(ClickDispatcher(19, this, `paymentTipIv`))

        `tvTitle`.text = title
        `submitBtn`.text = buttonText

        // Hints are gray, with the key phrases in bold red
        val `grayColor` = Color.parseColor("#AAAAAA")
        val `inputColor` = Color.parseColor("#FF4444")

        val `nameHintTv` = dialog.findViewById<TextView>(R.id.tv_name_hint)

        val `nameHintText` = "Enter your name, not UPI address or email"
        val `nameHintSpannable` = SpannableString(`nameHintText`).apply {
            setSpan(ForegroundColorSpan(`grayColor`), 0, `nameHintText`.length, 0)

            listOf("not UPI address or email")
                .forEach { `highlightText` ->
                    val start = `nameHintText`.indexOf(`highlightText`)
                    // indexOf returns the first match or -1. This guard skips a phrase that is not
                    // in the text, so setSpan never gets a negative range.
                    if (start >= 0) {
                        setSpan(StyleSpan(Typeface.BOLD), start, start + `highlightText`.length, 0)
                        // This span is set after the full-length gray span, so the red shows over
                        // the gray for the matched range.
                        setSpan(ForegroundColorSpan(`inputColor`), start, start + `highlightText`.length, 0)
                    }
                }
        }
        `nameHintTv`.text = `nameHintSpannable`

        
        val `ifscTipTv` = dialog.findViewById<TextView>(R.id.tv_ifsc_hint)

        val `ifscHintText` = "Note: distinguish 0 and O, the 5th digit is always 0"
        val `ifscHintSpannable` = SpannableString(`ifscHintText`).apply {
            setSpan(ForegroundColorSpan(`grayColor`), 0, `ifscHintText`.length, 0)

            // Each phrase gets its own span. For example, "0 and O" starts at index 18, after
            // "Note: distinguish ", so it is styled over 18..25.
            listOf("0 and O", "5th", "always 0")
                .forEach { `highlightText` ->
                    val start = `ifscHintText`.indexOf(`highlightText`)
                    if (start >= 0) {
                        setSpan(StyleSpan(Typeface.BOLD), start, start + `highlightText`.length, 0)
                        setSpan(ForegroundColorSpan(`inputColor`), start, start + `highlightText`.length, 0)
                    }
                }
        }
        `ifscTipTv`.text = `ifscHintSpannable`

        
        dialog.findViewById<TextView>(R.id.tv_find_ifsc).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener(ClickRouter(this@AddBeneficiaryDialog, 16))
        }

        
        // AllCaps uppercases letters as they are typed, and LengthFilter stops input past 11
        // characters. TextView.setText also runs these filters, so the prefilled value below is
        // filtered too.
        `ifscEt`.filters = arrayOf(
            InputFilter.AllCaps(),
            InputFilter.LengthFilter(11)
        )

        `nameEt`.setText(BeneficiaryStorage.getBeneficiaryName())
        `accountEt`.setText(BeneficiaryStorage.getBankAccount())
        `ifscEt`.setText(BeneficiaryStorage.getBankIfsc())

        `cancelBtn`.backgroundTintList = ColorStateList.valueOf(0xFF555555.toInt())
        `cancelBtn`.setOnClickWithSound { dismiss() }

        val `submitAction` = BeneficiarySubmitAction(
            `nameEt`, `accountEt`, `ifscEt`, this, 0
        )
        // The IFSC keyboard action and the submit button share one action object, so both paths
        // run the same submit logic.
        `ifscEt`.setOnEditorActionListener(SubmitEditorActionListener(`submitAction`))
        `submitBtn`.setOnClickWithSound { `submitAction`.invoke() }

        dialog.show()
        // Focus is requested after show(), when the views are attached to a window.
        `nameEt`.requestFocus()
        // The tint uses the theme's primary color as read at this moment.
        `submitBtn`.backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
    }
}
