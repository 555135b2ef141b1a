/*
 * Reminder kinds with stable ids; fromId maps unknown ids to EXERCISE.
 */
package com.android.alarm

enum class ReminderType(val id: Int) {
    EXERCISE(0), WATER(1), HEART_RATE(2), MEAL(3), MEDICINE(4);

    companion object {
        fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: EXERCISE
    }
}
