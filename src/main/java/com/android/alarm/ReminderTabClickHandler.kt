/*
 * Holds the state of a two-tab unit switch: a D_2 unit reference, both tab labels, a B_2 amount
 * reference with its label, the owning ReminderTabFragment and a Float step. On a click, it passes
 * all of these plus the View to onUnitTabletClick for kind 0 or onUnitMlClick for any other kind.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2

class ReminderTabClickHandler(
    unitRef: D_2,
    firstTab: TextView,
    secondTab: TextView,
    amountRef: B_2,
    amountLabel: TextView,
    fragment: ReminderTabFragment,
    step: Float,
    kind: Int
) : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val unitRef: D_2 = unitRef
    @JvmField val firstTab: TextView = firstTab
    @JvmField val secondTab: TextView = secondTab
    @JvmField val amountRef: B_2 = amountRef
    @JvmField val amountLabel: TextView = amountLabel
    @JvmField val fragment: ReminderTabFragment = fragment
    /**
     * Passed unchanged to both handlers, so the same step applies whichever tab is clicked.
     */
    @JvmField val step: Float = step

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as View
                return ReminderTabFragment.onUnitTabletClick(unitRef, firstTab, secondTab, amountRef, amountLabel, fragment, step, view)
            }
            else -> {
                val view = o as View
                return ReminderTabFragment.onUnitMlClick(unitRef, firstTab, secondTab, amountRef, amountLabel, fragment, step, view)
            }
        }
    }
}
