/*
 * On each broadcast it receives, this receiver marks auto-start as done, reschedules every alarm
 * through AlarmSupport, and then starts the step service only if the permissions the OS version
 * requires are granted.
 */
package com.hs.steps.receivers

import autostart.AutoStartStatus
import factory.LazyFactory
import app.broadcast.StepsUiUpdater

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import com.android.core.alarm.AlarmSupport

/**
 * 开机启动接收器，恢复服务和闹钟
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prefs = LazyFactory.prefs
        // A boot that reaches the app shows auto-start works.
        prefs.markDone()
        // The flag and alarms are set before the permission checks, so they run even when the
        // service stays off.
        AutoStartStatus.autoStartDone = true

        // 重新调度所有闹钟
        AlarmSupport.rescheduleAll(context)

        // 只有当所有必要权限都授予时，才启动计步服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有活动识别权限，则不启动服务
            return
        }

        // Android 14 and later also require the health foreground-service permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_HEALTH) != PackageManager.PERMISSION_GRANTED) {
            // 如果没有前台服务健康权限，则不启动服务
            return
        }
        StepsUiUpdater.startStepService(context)
    }
}
