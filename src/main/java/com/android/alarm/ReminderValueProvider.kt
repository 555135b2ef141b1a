/*
 * Wraps one B_2 reference as a no-argument Ya.a_2 callback that reads an hour, minute or amount
 * value through one of ten static readers. Kinds 0–4 use ReminderActivity and the rest use
 * ReminderTabFragment.
 */
package com.android.alarm

import kotlin.jvm.internal.B_2

class ReminderValueProvider(ref: B_2, kind: Int) : Ya.a_2 {
    // Selects which callback this instance forwards to.
    @JvmField val kind: Int = kind
    @JvmField val ref: B_2 = ref

    /**
     * Kind 9 and every value outside 0–8, including negatives, reach readRowHourValue.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return ReminderActivity.readRowHour(ref)
            1 -> return ReminderActivity.readRowMinute(ref)
            2 -> return ReminderActivity.readHour(ref)
            3 -> return ReminderActivity.readMinute(ref)
            4 -> return ReminderActivity.readAmount(ref)
            5 -> return ReminderTabFragment.readHourValue(ref)
            6 -> return ReminderTabFragment.readMinuteValue(ref)
            7 -> return ReminderTabFragment.readDoseValue(ref)
            8 -> return ReminderTabFragment.readRowMinuteValue(ref)
            else -> return ReminderTabFragment.readRowHourValue(ref)
        }
    }
}
