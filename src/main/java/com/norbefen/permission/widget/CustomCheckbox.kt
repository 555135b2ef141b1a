/*
 * A view drawn as a checkbox whose background drawable follows its checked property; it sets no
 * click handling, so callers set and read checked.
 */
package com.norbefen.permission.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.norbefen.permission.R

class CustomCheckbox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var checked: Boolean = false
        set(value) {
            // Starts false with no background set here, so assigning false first changes nothing.
            if (field != value) {
                field = value
                if (value) {
                    setBackgroundResource(R.drawable.ic_checkbox_selected)
                } else {
                    setBackgroundResource(R.drawable.ic_checkbox_unselected)
                }
            }
        }

}
