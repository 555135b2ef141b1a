package compat

import android.widget.EditText
import androidx.annotation.RequiresApi
import com.android.core.theme.ThemeManager

/** The text cursor of an EditText, in the theme's primary colour (its drawable is readable from API 29). */
object TextCursorCompat {
    @RequiresApi(29)
    fun resetCursor(view: EditText) {
        view.textCursorDrawable?.mutate()?.setTint(ThemeManager.colors.primary)
    }
}
