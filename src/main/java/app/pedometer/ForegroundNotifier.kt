/*
 * Builds the pieces of the ongoing step-counter notification and puts a PedometerService into the
 * foreground. On Android 14 and later, startForegroundCompat tries three calls in turn: the health
 * foreground type, then the short-service type, then no type. It records the type that succeeded
 * in foregroundType. Earlier versions make a single call with no type. createChannel registers a
 * silent channel with no badge, but only when no channel with that id exists yet.
 * launchPendingIntent reuses a weakly cached PendingIntent that opens MainActivity.
 * emergencyStartForeground builds a minimal notification on channelId and sends it through the
 * same chain of attempts.
 */
package app.pedometer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import app.cache.PendingIntentCache
import com.android.log.LogManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MainActivity
import com.hs.steps.pedometer.PedometerService
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Notification + 前台服务启动工具。
 *
 * @param context  用于创建通知渠道和点击通知的 PendingIntent
 */
class ForegroundNotifier(val context: Context) {
    /**
     * The NotificationManager is looked up on the first read of notificationManager, not when the
     * object is built.
     */
    val notificationManagerLazy = lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    val notificationManager: NotificationManager by notificationManagerLazy
    @Volatile var channelId: String = "step_counter_channel"
    val channelCreated = AtomicBoolean(true)

    companion object {
        private const val TAG = "PedometerNotification"
        // Every startForeground call passes this one id, so each success replaces the same
        // notification instead of adding a second one.
        private const val NOTIFICATION_ID = 7837

        // On Android 14 and later this holds the type from the last successful call:
        // FOREGROUND_SERVICE_TYPE_HEALTH, FOREGROUND_SERVICE_TYPE_SHORT_SERVICE, or -1 when the
        // call with no type succeeded. The branch for older versions leaves it unchanged, and -1
        // is also its starting value.
        @JvmField
        var foregroundType: Int = -1

        /**
         * 通用前台服务启动 — 从任意位置调用。
         * 纯静态方法，不依赖 ForegroundNotifier 实例。
         */
        @JvmStatic
        fun startForegroundCompat(service: PedometerService, notification: Notification): Boolean {
            // Each fallback runs only if the attempt before it threw, and any Throwable moves on
            // to the next one. The method returns false only when all three attempts fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+ (SDK 34+)
                try {
                    service.startForeground(NOTIFICATION_ID, notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH)
                    foregroundType = ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
                    LogManager.d(TAG, "startForeground with HEALTH type succeeded")
                    return true
                } catch (t: Throwable) {
                    LogManager.e(TAG, "startForeground HEALTH failed", t)
                    try {
                        service.startForeground(NOTIFICATION_ID, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE)
                        foregroundType = ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
                        LogManager.d(TAG, "startForeground with SHORT_SERVICE type succeeded")
                        return true
                    } catch (t2: Throwable) {
                        LogManager.e(TAG, "startForeground SHORT_SERVICE failed", t2)
                        try {
                            service.startForeground(NOTIFICATION_ID, notification)
                            foregroundType = -1
                            LogManager.d(TAG, "startForeground without type succeeded (last resort)")
                            return true
                        } catch (t3: Throwable) {
                            LogManager.e(TAG, "startForeground without type also failed", t3)
                            return false
                        }
                    }
                }
            } else {
                // Below Android 14 no type is passed, and a failure returns false without a retry.
                try {
                    service.startForeground(NOTIFICATION_ID, notification)
                    LogManager.d(TAG, "startForeground succeeded")
                    return true
                } catch (t: Throwable) {
                    LogManager.e(TAG, "startForeground failed", t)
                    return false
                }
            }
        }
    }

    // ========== 通知辅助方法 ==========

    fun createChannel(id: String) {
        // Returns early when the channel already exists, so after the first call, later calls with
        // the same id change nothing.
        if (notificationManager.getNotificationChannel(id) != null) return
        val ch = NotificationChannel(id, "Step Counter", NotificationManager.IMPORTANCE_DEFAULT)
            .apply {
                description = context.getString(R.string.notification_channel_desc)
                setShowBadge(false)
                // A null sound together with disabled vibration makes the channel silent.
                setSound(null, null)
                enableVibration(false)
            }
        notificationManager.createNotificationChannel(ch)
    }

    /**
     * Returns the cached PendingIntent while the weak reference still holds it. Once it has been
     * collected, a new one is built and cached again.
     */
    val launchPendingIntent: PendingIntent
        get() {
            (PendingIntentCache.launchIntentRef?.get() as PendingIntent?)?.let { return it }
            return Intent(context, MainActivity::class.java).apply {
                // CLEAR_TOP together with SINGLE_TOP brings back an existing MainActivity and
                // clears the activities above it, instead of stacking a new instance.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("from_notification", true)
            }.let {
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls match the same
                // PendingIntent and update its extras. FLAG_IMMUTABLE stops the receiving side
                // from changing the intent.
                PendingIntent.getActivity(
                    context, 0, it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }.also { PendingIntentCache.launchIntentRef = WeakReference(it) }
        }

    fun emergencyStartForeground(service: PedometerService) {
        LogManager.e(TAG, "emergencyStartForeground — normal path failed, using bare notification")
        // Only an icon, a title, the ongoing flag and a priority are set, and there is no content
        // intent, so tapping the notification opens nothing.
        val builder = NotificationCompat.Builder(service, channelId)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Step Counter")
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        val emergencyNotif = builder.build()
        Companion.startForegroundCompat(service, emergencyNotif)
    }
}
