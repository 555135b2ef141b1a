package com.android.alarm

import android.content.Context

/**
 * Each of these `when` blocks has no else branch, so adding a ReminderType value stops compiling
 * until all three mappings handle it.
 */
fun ReminderType.colorRes(): Int = when (this) {
    ReminderType.WATER -> R.color.primary_blue
    ReminderType.EXERCISE -> R.color.primary_green
    ReminderType.HEART_RATE -> R.color.reminder_heart_color
    ReminderType.MEAL -> R.color.reminder_meal_color
    ReminderType.MEDICINE -> R.color.reminder_medicine_color
}

fun ReminderType.iconRes(): Int = when (this) {
    ReminderType.WATER -> R.drawable.ic_reminder_water
    ReminderType.EXERCISE -> R.drawable.ic_reminder_exercise
    ReminderType.HEART_RATE -> R.drawable.ic_reminder_heart
    ReminderType.MEAL -> R.drawable.ic_reminder_meal
    ReminderType.MEDICINE -> R.drawable.ic_reminder_medicine
}

fun ReminderType.label(ctx: Context): String = when (this) {
    ReminderType.WATER -> ctx.getString(R.string.reminder_type_water)
    ReminderType.EXERCISE -> ctx.getString(R.string.reminder_type_exercise)
    ReminderType.HEART_RATE -> ctx.getString(R.string.reminder_type_heart_rate)
    ReminderType.MEAL -> ctx.getString(R.string.reminder_type_meal)
    ReminderType.MEDICINE -> ctx.getString(R.string.reminder_type_medicine)
}
