/*
 * Bundles the whole reminder form state into a click callback for a dialog's continue button. That
 * state is the row position, item list, two B_2 references, an optional reminder, type, selected
 * days, two Int values, dosage unit, a host and the dialog. Kind 0 calls
 * ReminderActivity.onMedicineContinue, and any other kind calls
 * ReminderTabFragment.onTimeContinueClick, each with the fields in the same order plus the clicked
 * View.
 */
package com.android.alarm

import android.app.Dialog
import android.view.View
import java.util.ArrayList
import kotlin.jvm.internal.B_2

class ReminderDialogAction(
    position: Int,
    items: ArrayList<String>,
    firstRef: B_2,
    secondRef: B_2,
    reminder: Reminder?,
    type: ReminderType,
    days: MutableSet<Int>,
    firstValue: Int,
    secondValue: Int,
    unit: DosageUnit,
    host: Any,
    dialog: Dialog,
    kind: Int
) : Ya.e_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val position: Int = position
    @JvmField val items: ArrayList<String> = items
    @JvmField val firstRef: B_2 = firstRef
    @JvmField val secondRef: B_2 = secondRef
    @JvmField val reminder: Reminder? = reminder
    @JvmField val type: ReminderType = type
    /**
     * This is the caller's set object itself. The handler and the code that built the callback
     * therefore see the same set.
     */
    @JvmField val days: MutableSet<Int> = days
    @JvmField val firstValue: Int = firstValue
    @JvmField val secondValue: Int = secondValue
    @JvmField val unit: DosageUnit = unit
    /**
     * Typed Any so one class serves both hosts. invoke casts it to the class matching kind.
     */
    @JvmField val host: Any = host
    @JvmField val dialog: Dialog = dialog

    /**
     * The host cast runs only when the callback fires. A host of the wrong class for the chosen
     * kind therefore throws at click time, not at construction.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as View
                val activity = host as ReminderActivity
                return ReminderActivity.onMedicineContinue(position, items, firstRef, secondRef, reminder, type, days, firstValue, secondValue, unit, activity, dialog, view)
            }
            else -> {
                val view = o as View
                val fragment = host as ReminderTabFragment
                return ReminderTabFragment.onTimeContinueClick(position, items, firstRef, secondRef, reminder, type, days, firstValue, secondValue, unit, fragment, dialog, view)
            }
        }
    }
}
