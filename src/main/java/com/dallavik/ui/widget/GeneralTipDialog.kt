/*
 * Shows a centered tip dialog with a title, scrollable content, a confirm button and an optional
 * secondary button, and strongly dims the screen behind it. show() fills and wires the views,
 * shows the dialog, and then, after layout, shrinks the scroll area if the dialog is taller than
 * 70% of the screen. Each button runs its callback and then calls dismiss(). dismiss() does
 * nothing until show() has run.
 */
package com.dallavik.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.android.core.theme.ThemeManager
import com.dallavik.ui.R

class GeneralTipDialog(
    private val context: Context,
    private val title: String,
    private val content: CharSequence,
    private val confirmText: String = "Confirm",
    private val secondaryText: String? = null,
    private val onSecondaryClick: (() -> Unit)? = null,
    private val cancelable: Boolean = true,
    private val onConfirmClick: () -> Unit
) {

    private lateinit var dialog: Dialog

    fun dismiss() {
        if (::dialog.isInitialized && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun show() {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_general_tip)
        // When cancelable is false the back key cannot close the dialog. Outside taps never close
        // it, because of the next line.
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)

        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)

            // 启用背景变暗
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = attributes
            // dimAmount runs from 0, no dimming, to 1, fully black, so 0.9 darkens the background
            // almost completely.
            params.dimAmount = 0.9f  // 控制背景暗度
            attributes = params
        }

        val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)
        val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
        val btnConfirm = dialog.findViewById<Button>(R.id.btn_confirm)
        val btnSecondary = dialog.findViewById<Button>(R.id.btn_secondary)

        tvTitle.text = title
        tvContent.text = content
        btnConfirm.text = confirmText

        // The secondary button is shown and wired only when both its text and its callback are
        // non-null. Otherwise it keeps the visibility the layout gives it and gets no listener.
        if (secondaryText != null && onSecondaryClick != null) {
            btnSecondary.text = secondaryText
            btnSecondary.visibility = View.VISIBLE
            btnSecondary.setOnClickListener {
                onSecondaryClick.invoke()
                dismiss()
            }
        }

        btnConfirm.setOnClickListener {
            onConfirmClick()
            dismiss()
        }
        dialog.show()

        val scrollView = dialog.findViewById<ScrollView>(R.id.scroll_content)
        val root = dialog.findViewById<ViewGroup>(R.id.root)

        // This is posted so it runs after layout, when root.height has been measured. Example: a
        // heightPixels of 2000 gives a maxHeight of 1400. A 1600 px root overflows by 200, so a
        // 900 px scroll view drops to 700. A 400 px scroll view would instead stop at the 100 dp
        // floor, which is 300 px at density 3.
        root?.post {
            val metrics = context.resources.displayMetrics
            val maxHeight = (metrics.heightPixels * 0.7).toInt() // 70% 屏幕高度
            val totalHeight = root.height

            if (totalHeight > maxHeight) {
                val overflow = totalHeight - maxHeight
                if (scrollView != null) {
                    val scrollParams = scrollView.layoutParams
                    val newHeight = scrollView.height - overflow
                    val minHeight = (100 * metrics.density).toInt()
                    scrollParams.height = if (newHeight < minHeight) minHeight else newHeight
                    scrollView.layoutParams = scrollParams
                }
            }
        }
        btnConfirm.backgroundTintList = ColorStateList.valueOf(ThemeManager.colors.primary)
    }
}
