/*
 * Shows a full-screen reminder alarm that can appear over the lock screen, turns the screen on and
 * keeps it on. onCreate reads a reminder type id and a notification id from the launching intent,
 * cancels that notification, starts a once-a-second clock, fills in the type's title, message,
 * icon and tint, and plays an alarm sound. The clock runnable reposts itself on a main-thread
 * handler until onDestroy removes it. The ringtone field is shared by the play and stop helpers,
 * and stopping runs on both dismiss and onDestroy.
 */
package com.android.alarm

import android.app.NotificationManager
import android.content.res.ColorStateList
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import java.util.Calendar

class ReminderAlarmActivity : AppCompatActivity() {

    /**
     * Set only by playAlarmSound and cleared after stopping, so the second stop call (dismiss,
     * then onDestroy) does nothing.
     */
    private var ringtone: Ringtone? = null
    /**
     * Bound to the main looper so clockTick runs on the UI thread, where tvTime may be changed.
     */
    private val clockHandler = Handler(Looper.getMainLooper())
    /**
     * Must be assigned before the first updateClock call, which would otherwise throw.
     */
    private lateinit var tvTime: TextView

    /**
     * Each run schedules itself again, so one postDelayed starts an endless one-second loop that
     * only removeCallbacks in onDestroy ends.
     */
    private val clockTick = object : Runnable {
        override fun run() {
            updateClock()
            clockHandler.postDelayed(this, 1000)
        }
    }

    companion object {
        const val EXTRA_TYPE_ID = "alarm_type_id"
        const val EXTRA_NOTIF_ID = "alarm_notif_id"

        /** The dismiss button's click, for callers that hold the activity. */
        @JvmStatic
        fun onDismissClick(activity: ReminderAlarmActivity, view: View) = activity.dismiss()
    }

    /** 단일 when에서 타입별 콘텐츠를 모두 결정 (title, message, iconRes, color) */
    data class AlarmContent(
        val title: String,
        val message: String,
        val iconRes: Int,
        val tintColor: Int
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * setShowWhenLocked and setTurnScreenOn exist from API 27; older devices get the same
         * effect through window flags.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_reminder_alarm)

        /**
         * A missing extra gives 0, which is passed to fromId unchanged.
         */
        val typeId = intent.getIntExtra(EXTRA_TYPE_ID, 0)
        val type = ReminderType.fromId(typeId)

        // 전달된 알림 제거
        val notifId = intent.getIntExtra(EXTRA_NOTIF_ID, -1)
        /**
         * -1 is the default when no notification id was sent, so nothing is cancelled in that
         * case.
         */
        if (notifId != -1) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.cancel(notifId)
        }

        tvTime = findViewById(R.id.tv_alarm_time)
        /**
         * Sets the time at once instead of leaving the view blank until the first one-second tick.
         */
        updateClock()
        clockHandler.postDelayed(clockTick, 1000)

        bindContent(type)
        playAlarmSound()

        findViewById<View>(R.id.btn_alarm_dismiss).setOnClickListener { dismiss() }
    }

    /**
     * The when has no else branch, so a new ReminderType value needs its own branch here.
     */
    private fun bindContent(type: ReminderType) {
        // 타입별 콘텐츠 묶음을 한 번에 결정
        val content = when (type) {
            ReminderType.WATER -> AlarmContent(
                title   = getString(R.string.alarm_title_water),
                message = getString(R.string.alarm_message_water),
                iconRes = R.drawable.ic_reminder_water,
                tintColor = ContextCompat.getColor(this, R.color.primary_blue)
            )
            ReminderType.EXERCISE -> AlarmContent(
                title   = getString(R.string.alarm_title_exercise),
                message = getString(R.string.alarm_message_exercise),
                iconRes = R.drawable.ic_reminder_exercise,
                tintColor = ContextCompat.getColor(this, R.color.primary_green)
            )
            ReminderType.HEART_RATE -> AlarmContent(
                title   = getString(R.string.alarm_title_heart_rate),
                message = getString(R.string.alarm_message_heart_rate),
                iconRes = R.drawable.ic_reminder_heart,
                tintColor = ContextCompat.getColor(this, R.color.reminder_heart_color)
            )
            ReminderType.MEAL -> AlarmContent(
                title   = getString(R.string.alarm_title_meal),
                message = getString(R.string.alarm_message_meal),
                iconRes = R.drawable.ic_reminder_meal,
                tintColor = ContextCompat.getColor(this, R.color.reminder_meal_color)
            )
            ReminderType.MEDICINE -> AlarmContent(
                title   = getString(R.string.alarm_title_medicine),
                message = getString(R.string.alarm_message_medicine),
                iconRes = R.drawable.ic_reminder_medicine,
                tintColor = ContextCompat.getColor(this, R.color.reminder_medicine_color)
            )
        }

        findViewById<TextView>(R.id.tv_alarm_title).text = content.title
        findViewById<TextView>(R.id.tv_alarm_message).text = content.message

        findViewById<ImageView>(R.id.iv_alarm_icon).apply {
            setImageResource(content.iconRes)
            // One tint colour is applied for every view state.
            imageTintList = ColorStateList.valueOf(content.tintColor)
        }
    }

    private fun updateClock() {
        val cal = Calendar.getInstance()
        val h = cal.get(Calendar.HOUR_OF_DAY)
        val m = cal.get(Calendar.MINUTE)
        // HOUR_OF_DAY gives 24-hour time, so 7:05 pm shows as "19:05" and 7:05 am as "07:05".
        tvTime.text = String.format("%02d:%02d", h, m)
    }

    private fun playAlarmSound() {
        // Any failure while getting or playing the ringtone is swallowed, so the screen still
        // shows, just without sound.
        try {
            // ALARM 사운드 우선, 없으면 기본 벨소리 fallback
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            ringtone = RingtoneManager.getRingtone(applicationContext, uri)
            ringtone?.play()
        } catch (_: Exception) {}
    }

    private fun stopAlarmSound() {
        try {
            ringtone?.stop()
            ringtone = null
        } catch (_: Exception) {}
    }

    /**
     * Stopping the sound before finish silences it at once rather than waiting for onDestroy.
     */
    private fun dismiss() {
        stopAlarmSound()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this the handler would keep calling updateClock after the activity is gone.
        clockHandler.removeCallbacks(clockTick)
        stopAlarmSound()
    }
}
