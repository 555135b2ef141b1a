/*
 * Sets up WaterManager: loads the saved goal and cup size, refreshes history and registers the
 * data-change receiver. It then completes initDeferred, which releases any coroutine waiting in
 * RefreshWaterTask. WaterManager.prefs, appContext and contentResolver must already be assigned.
 */
package app.water

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.util.Log

fun WaterInitTask(){
    WaterManager.initialized = true
    // The defaults match getDailyWaterGoal: a 1500 goal and a cup size of 150.
    WaterManager.waterGoalLive.setValue(
        WaterManager.prefs.prefs.getInt("dailyWaterGoal", 1500))
    WaterManager.waterCapacityLive.setValue(
        WaterManager.prefs.prefs.getInt("waterCapacity", 150))
    // 初始化时立即更新一次历史数据。
    WaterManager.refreshHistory()
    Log.d("WaterManager", "registerReceiver")
    // 注册全局数据刷新广播
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The overload that takes an export flag exists from API 33 (TIRAMISU); earlier versions
        // use the two-argument form.
        WaterManager.appContext.registerReceiver(
            WaterManager.broadcastReceiver,
            IntentFilter("com.hs.steps.pedometer.broadcast.DATA_CHANGE"),
            Context.RECEIVER_EXPORTED
        )
    } else {
        WaterManager.appContext.registerReceiver(
            WaterManager.broadcastReceiver,
            IntentFilter("com.hs.steps.pedometer.broadcast.DATA_CHANGE")
        )
    }
    // 标记初始化完成，使 await 的协程继续。
    WaterManager.initDeferred.complete(Unit)
    Log.d("WaterManager", "WaterManager initialized successfully")
}
