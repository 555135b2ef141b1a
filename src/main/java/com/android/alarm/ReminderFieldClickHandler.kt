/*
 * Forwards either a click or a picked number, together with one B_2 reference and a label, to one
 * of four amount handlers. kind chooses between ReminderActivity and ReminderTabFragment.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.B_2

class ReminderFieldClickHandler(ref: B_2, label: TextView, kind: Int) : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val ref: B_2 = ref
    @JvmField val label: TextView = label

    /**
     * Kind 0 and every kind outside 0–2 cast the argument to Int. Kinds 1 and 2 cast it to View.
     * The caller must pass the matching type, or the cast throws.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val value = o as Int
                return ReminderActivity.onAmountIncrease(ref, label, value)
            }
            1 -> {
                val view = o as View
                return ReminderActivity.onAmountDecrease(ref, label, view)
            }
            2 -> {
                val view = o as View
                return ReminderTabFragment.onAmountIncrement(ref, label, view)
            }
            else -> {
                val value = o as Int
                return ReminderTabFragment.onAmountPicked(ref, label, value)
            }
        }
    }
}
