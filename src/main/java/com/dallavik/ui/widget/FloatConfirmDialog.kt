/*
 * Builds and shows a centered confirmation dialog with no title bar, showing an icon, a message
 * and confirm and cancel buttons. Each button runs its callback and then closes the dialog. Every
 * call to show() creates a new Dialog and stores it in the lateinit field that dismiss() checks.
 */
package com.dallavik.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.dallavik.ui.R

class FloatConfirmDialog(
    private val context: Context,
    private val iconResId: Int,
    private val titleText: String,
    private val confirmText: String? = null,
    private val cancelText: String? = null,
    private val onConfirmClick: () -> Unit,
    private val onCancelClick: () -> Unit
) {

    private lateinit var dialog: Dialog

    fun dismiss() {
        // The isInitialized check lets dismiss() be called before show() without throwing
        // UninitializedPropertyAccessException.
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_float_confirm)
        // Cancelling with the back key closes the dialog without running either callback.
        dialog.setCancelable(true)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setClipToOutline(false)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }

        val ivFloatIcon = dialog.findViewById<ImageView>(R.id.iv_float_icon)
        val tvMessage = dialog.findViewById<TextView>(R.id.tv_delete_info)
        val btnConfirm = dialog.findViewById<Button>(R.id.btn_confirm)
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)

        tvMessage.text = titleText
        ivFloatIcon.setImageResource(iconResId)

        // 设置按钮文本（若提供）
        confirmText?.let { btnConfirm.text = it }
        // A null text leaves the label that the layout gives the button, as with confirmText
        // above.
        cancelText?.let { btnCancel.text = it }

        // The callback runs before the dialog closes, so it still sees the dialog as showing.
        btnConfirm.setOnClickWithSound {
            onConfirmClick()
            dismiss()
        }

        btnCancel.setOnClickWithSound {
            onCancelClick()
            dismiss()
        }
        dialog.show()
        // The cancel button's tint is read from ThemeManager.colors.primary on each show(), after
        // the dialog is shown.
        btnCancel.backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)

    }
}
