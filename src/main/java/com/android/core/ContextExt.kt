package com.android.core

import android.content.BroadcastReceiver
import android.content.Context

/**
 * Any exception is swallowed, such as for an unregistered receiver, so repeated calls never throw.
 */
fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        this.unregisterReceiver(receiver)
    } catch (_: Exception) {
    }
}
