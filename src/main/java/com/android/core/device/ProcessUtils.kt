/*
 * Finds the name of the current process and decides from it whether this is the app's main
 * process. getCurrentProcessName first asks ActivityManager for the entry whose pid matches this
 * process, then reads /proc/self/cmdline, and returns "" if both fail. isMainProcess works only on
 * that name.
 */
package com.android.core.device

import android.app.ActivityManager
import android.content.Context

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 进程工具类
 *
 * 提供获取当前进程名、判断是否在主进程的工具方法
 * 通过 ActivityManager 和 /proc/self/cmdline 获取进程名。
 */
object ProcessUtils {

    /**
     * 通过 ActivityManager 查找当前进程名
     */
    private fun getProcessNameByActivityManager(context: Context): String {
        return try {
            val pid = android.os.Process.myPid()
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            @Suppress("DEPRECATION")
            val processes = manager?.runningAppProcesses
            // If no running process has this pid, or the list is null, the result is "", which
            // sends the caller on to the proc file.
            processes?.firstOrNull { it.pid == pid }?.processName ?: ""
        } catch (_: Exception) { "" }
    }

    /**
     * 读取 /proc/self/cmdline 获取当前进程名（备用）
     */
    private fun getProcessNameByProcFile(): String {
        return try {
            BufferedReader(FileReader("/proc/self/cmdline")).use { reader ->
                val cmdline = reader.readLine()?.trim() ?: return ""
                // cmdline separates arguments with NUL characters, so only the text before the
                // first NUL is the process name; for example, "com.x:stepcounter" followed by NUL
                // gives "com.x:stepcounter".
                if ("\u0000" in cmdline) cmdline.substringBefore("\u0000") else cmdline
            }
        } catch (_: Exception) { "" }
    }

    /**
     * 获取当前进程名
     * ActivityManager → /proc/self/cmdline → 空字符串
     */
    private fun getCurrentProcessName(context: Context): String {
        val amName = getProcessNameByActivityManager(context)
        // Order matters: the proc file is read only when ActivityManager gives a blank name.
        if (!amName.isNullOrBlank()) return amName
        val procName = getProcessNameByProcFile()
        if (!procName.isNullOrBlank()) return procName
        return ""
    }

    /**
     * 读取 /proc/<pid>/cmdline 获取当前进程名
     */
    private fun getProcessName(): String {
        return try {
            val pid = android.os.Process.myPid()
            val reader = BufferedReader(FileReader(File("/proc/$pid/cmdline")))
            // If the file is empty, readLine returns null and trim throws; the catch then returns
            // "".
            val processName = reader.readLine().trim()
            reader.close()
            processName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 判断当前进程是否为主进程
     *
     * 通过包名 + 进程后缀判断：
     * - 进程名包含 ":stepcounter" 时视为子进程
     * - 否则进程名包含包名时视为主进程
     *
     * @param context 上下文
     * @return true 表示当前进程是主进程，false 表示其他子进程
     */
    fun isMainProcess(context: Context): Boolean {
        // An empty name fails both checks below, so the method then returns false.
        val processName = getCurrentProcessName(context)

        // 进程名包含 ":stepcounter" 即为计步子进程
        if (processName.contains(":stepcounter")) {
            return false
        }

        // 再检查包名匹配
        val packageName = context.packageName
        // This is a substring test: "com.x" and "com.x:other" both count as main for package
        // "com.x", and only names containing ":stepcounter" are ruled out first.
        return processName.contains(packageName)
    }
}
