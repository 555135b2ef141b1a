/*
 * Builds its content in code as a vertical, centred column with a spinner above a message text.
 * setMessage returns the dialog itself, so a caller can chain show after it.
 */
package com.dallavik.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small dark dialog with a spinner and a message, shown while a request runs. */
class LoadingProgress(context: Context) : Dialog(context) {
    private val message = TextView(context)

    init {
        // Neither the back key nor a touch outside closes it, so the caller must dismiss it.
        setCancelable(false)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The padding is in raw pixels, so it is not scaled by screen density.
            setPadding(48, 48, 48, 48)
            setBackgroundColor(0xCC000000.toInt())
            addView(ProgressBar(context))
            addView(message)
        })
    }

    fun setMessage(text: String): LoadingProgress {
        message.text = text
        return this
    }

    fun setTextColor(color: Int) = message.setTextColor(color)
}
