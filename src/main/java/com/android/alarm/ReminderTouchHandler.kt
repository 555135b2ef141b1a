/*
 * Implements View.OnTouchListener for a drag picker. Each touch event and its View go to
 * ReminderActivity.onDragTouch for kind 0, or to ReminderTabFragment.onDragPickerTouch otherwise.
 * The references, reader, step, orientation flag, limit, change callback and label are passed
 * through in the same order to either handler.
 */
package com.android.alarm

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.A_2
import kotlin.jvm.internal.B_2

class ReminderTouchHandler(
    startRef: A_2,
    valueRef: B_2,
    reader: Ya.a_2,
    lastRef: B_2,
    step: Float,
    horizontal: Boolean,
    limit: Int,
    onChange: Ya.e_2,
    label: TextView,
    kind: Int
) : View.OnTouchListener {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val startRef: A_2 = startRef
    @JvmField val valueRef: B_2 = valueRef
    /**
     * A Ya.a_2, the no-argument callback type that ReminderValueProvider implements, so one of
     * those can supply it.
     */
    @JvmField val reader: Ya.a_2 = reader
    @JvmField val lastRef: B_2 = lastRef
    @JvmField val step: Float = step
    @JvmField val horizontal: Boolean = horizontal
    @JvmField val limit: Int = limit
    /**
     * A Ya.e_2, the one-argument callback type implemented by the click handlers in this package.
     */
    @JvmField val onChange: Ya.e_2 = onChange
    @JvmField val label: TextView = label

    /**
     * The handler's Boolean is returned unchanged. Under the OnTouchListener contract, it decides
     * whether the touch counts as consumed.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> return ReminderActivity.onDragTouch(startRef, valueRef, reader, lastRef, step, horizontal, limit, onChange, label, view, event)
            else -> return ReminderTabFragment.onDragPickerTouch(startRef, valueRef, reader, lastRef, step, horizontal, limit, onChange, label, view, event)
        }
    }
}
