/*
 * Packs the state of one time row (two TextView labels, two B_2 references, the shared item list
 * and the row position) into a one-argument callback. The kind field picks one of twelve static
 * handlers, six on ReminderActivity and six on ReminderTabFragment. invoke only reads the fields
 * set at construction, so an instance always makes the same call. The argument is cast to View or
 * Int depending on which handler kind selects.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.B_2

class ReminderClickHandler : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int
    @JvmField val firstRef: B_2
    @JvmField val firstLabel: TextView
    @JvmField val secondLabel: TextView
    @JvmField val secondRef: B_2
    @JvmField val items: ArrayList<String>
    @JvmField val position: Int

    /**
     * This constructor takes both labels before secondRef, while the second constructor takes
     * secondRef before secondLabel. Both store the same fields, so they differ only in the
     * argument order callers use.
     */
    constructor(firstRef: B_2, firstLabel: TextView, secondLabel: TextView, secondRef: B_2, items: ArrayList<String>, position: Int, kind: Int) {
        this.kind = kind
        this.firstRef = firstRef
        this.firstLabel = firstLabel
        this.secondLabel = secondLabel
        this.secondRef = secondRef
        this.items = items
        this.position = position
    }

    constructor(firstRef: B_2, firstLabel: TextView, secondRef: B_2, secondLabel: TextView, items: ArrayList<String>, position: Int, kind: Int) {
        this.kind = kind
        this.firstRef = firstRef
        this.firstLabel = firstLabel
        this.secondRef = secondRef
        this.secondLabel = secondLabel
        this.items = items
        this.position = position
    }

    /**
     * Kinds 0, 1, 4, 5, 7, 8, 9 and 10 expect a View and pass position first. Kinds 2, 3 and 6
     * expect an Int and pass position and the value last, after the references and labels. A null
     * or wrongly typed argument makes the cast throw before any handler runs.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as View
                return ReminderActivity.onTimeRowClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            1 -> {
                val view = o as View
                return ReminderActivity.onTimeRowHourClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            2 -> {
                val value = o as Int
                return ReminderActivity.onTimeRowHourPicked(firstRef, firstLabel, secondLabel, secondRef, items, position, value)
            }
            3 -> {
                val value = o as Int
                return ReminderActivity.onTimeRowMinutePicked(firstRef, firstLabel, secondLabel, secondRef, items, position, value)
            }
            4 -> {
                val view = o as View
                return ReminderActivity.onTimeRowMinuteClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            5 -> {
                val view = o as View
                return ReminderActivity.onTimeRowActionClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            6 -> {
                val value = o as Int
                return ReminderTabFragment.onTimeRowHourPicked(firstRef, firstLabel, secondLabel, secondRef, items, position, value)
            }
            7 -> {
                val view = o as View
                return ReminderTabFragment.onTimeRowClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            8 -> {
                val view = o as View
                return ReminderTabFragment.onTimeRowHourClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            9 -> {
                val view = o as View
                return ReminderTabFragment.onTimeRowMinuteClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            10 -> {
                val view = o as View
                return ReminderTabFragment.onTimeRowActionClick(position, view, firstLabel, secondLabel, items, firstRef, secondRef)
            }
            else -> {
                val value = o as Int
                return ReminderTabFragment.onTimeRowMinutePicked(firstRef, firstLabel, secondLabel, secondRef, items, position, value)
            }
        }
    }
}
