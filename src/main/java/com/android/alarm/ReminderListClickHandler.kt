/*
 * Turns a click on a dose option into a static call carrying the row position, a B_2 reference and
 * the list of Double options. Kind 0 goes to ReminderActivity, and every other kind goes to
 * ReminderTabFragment.
 */
package com.android.alarm

import android.view.View
import kotlin.jvm.internal.B_2

class ReminderListClickHandler(position: Int, ref: B_2, options: List<Double>, kind: Int) : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val position: Int = position
    @JvmField val ref: B_2 = ref
    @JvmField val options: List<Double> = options

    /**
     * Both branches require a View argument. options is forwarded as the same list object.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as View
                return ReminderActivity.onDoseChipSelect(position, ref, options, view)
            }
            else -> {
                val view = o as View
                return ReminderTabFragment.onDoseChipClick(position, ref, options, view)
            }
        }
    }
}
