/*
 * Handles a START command for PedometerService. If isPaused is false, it logs and returns.
 * Otherwise it clears isPaused and starts the sensor counter on the IO dispatcher. Every exception
 * is logged and none is rethrown, so if the sensor fails to start, the service keeps running with
 * isPaused already false.
 */
package app.pedometer

import com.android.log.LogManager
import com.hs.steps.pedometer.PedometerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理服务 START 命令的协程任务。
 */
class StartCommandCoroutine(val service: PedometerService, val command: String?) {

    suspend fun execute() {
        try {
            LogManager.d("PedometerService", "Handling START command:$command")

            // 确保服务未暂停
            if (!service.isPaused.get()) {
                // A service that is not paused means an earlier START already took effect, so this
                // command does nothing.
                LogManager.d("PedometerService", "Service had started")
                return
            } else {
                // The flag is cleared before counter.start(), so a START that checks the flag
                // after this point returns early instead of starting the counter a second time.
                service.isPaused.set(false)
                withContext(Dispatchers.IO) {
                    // 初始化传感器计数器
                    try {
                        service.counter.start()
                        try {
                            LogManager.d("PedometerService", "Sensor initialized successfully")
                        } catch (e: Exception) {
                            LogManager.e("PedometerService", "Failed to initialize sensor", e)
                            // 传感器初始化失败不影响服务运行
                        }
                    } catch (e: Exception) {
                        LogManager.e("PedometerService", "Failed to initialize sensor", e)
                        // 传感器初始化失败不影响服务运行
                    }
                }
            }

            try {
                LogManager.d("PedometerService", "Service started")
            } catch (e: Exception) {
                LogManager.e("PedometerService", "Failed to start service", e)
                // 不重新抛出异常，避免服务崩溃
            }
        } catch (e: Exception) {
            LogManager.e("PedometerService", "Failed to start service", e)
            // 不重新抛出异常，避免服务崩溃
        }
    }
}
