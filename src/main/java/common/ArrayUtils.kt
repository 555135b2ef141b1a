package common

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.pedometer.ForegroundNotifier
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.pedometer.PedometerService

object ArrayUtils {

    /** Shows today's steps and active minutes in the service's foreground notification. */
    fun updateNotification(service: PedometerService, steps: Int, durationMs: Long) {
        val notifier = service.notificationLazy.value
        val notification = NotificationCompat.Builder(service, notifier.channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(service.getString(R.string.notification_steps_title, steps))
            .setContentText(service.getString(R.string.notification_steps_text, durationMs / 60000))
            .setContentIntent(notifier.launchPendingIntent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        ForegroundNotifier.startForegroundCompat(service, notification)
    }

    /** Asks the running step service to bring its counts up to date (CHECK_DATA_CHANGED). */
    fun syncPedometerData(context: Context) {
        context.sendBroadcast(Intent("com.hs.steps.sync.action.CHECK_DATA_CHANGED").setPackage(context.packageName))
    }
}
