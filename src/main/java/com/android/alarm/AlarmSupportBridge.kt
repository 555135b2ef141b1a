package com.android.alarm

import android.content.Context

import com.android.core.alarm.AlarmSupport

/**
 * Connects this module's reminder scheduling and reminder tab to [AlarmSupport].
 */
object AlarmSupportBridge : AlarmSupport.Provider {

    /**
     * Sets up ReminderManager with the notification icon first, then registers the reminder tab.
     */
    fun initialize(context: Context, notificationIconRes: Int) {
        ReminderManager.init(context, notificationIconRes)
        AlarmSupport.registerTabFactory { ReminderTabFragment() }
    }

    override fun rescheduleAll(context: Context) {
        // Rescheduling is delegated entirely to ReminderManager.
        ReminderManager.rescheduleAll(context)
    }
}
