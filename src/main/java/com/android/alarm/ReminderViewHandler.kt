/*
 * Forwards a tap on the amount field to ReminderActivity.onAmountFieldClick for kind 0, or to
 * ReminderTabFragment.onAmountFieldTap otherwise. The call carries a B_2 reference, a D_2 value
 * reference and the label.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2

class ReminderViewHandler(ref: B_2, valueRef: D_2, label: TextView, kind: Int) : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val ref: B_2 = ref
    @JvmField val valueRef: D_2 = valueRef
    @JvmField val label: TextView = label

    override fun invoke(o: Any?): Any? {
        // The cast runs before kind is checked, so a non-View argument throws for every kind.
        val view = o as View
        when (kind) {
            0 -> return ReminderActivity.onAmountFieldClick(ref, valueRef, label, view)
            else -> return ReminderTabFragment.onAmountFieldTap(ref, valueRef, label, view)
        }
    }
}
