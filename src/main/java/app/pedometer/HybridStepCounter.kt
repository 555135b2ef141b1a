/*
 * Starts step counting for the pedometer service. start() builds a LocalSensorCounter and runs its
 * detect, select and load steps in that order. Only if all of them succeed does it push today's
 * totals to the service, register the data-check receiver and both delete-URI observers on the
 * main thread, and then start counting. An exception during setup is logged and leaves nothing
 * registered. The counter is still stored in localCounter, so sendDataChanged can reload through
 * it later.
 */
package app.pedometer

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.steps.ui.StepRecordObserver
import com.android.log.LogManager
import com.hs.steps.database.PedometerProvider
import com.hs.steps.pedometer.DateChangedReceiver
import com.hs.steps.pedometer.PedometerService
import com.hs.steps.task.TaskProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Step counter used by the pedometer service.
 * Runs the local sensor counter and observes step and task data changes. */
class HybridStepCounter(
    val service: PedometerService,
    val scope: CoroutineScope,
) {

    /**
     * Assigned at the top of start() before setup runs, so it is non-null after start() even when
     * setup threw.
     */
    var localCounter: LocalSensorCounter? = null
    /**
     * Registered in start() on the step provider's delete URI, with descendants; its callbacks run
     * on the main looper.
     */
    val dataObserver = StepRecordObserver(this, Handler(Looper.getMainLooper()), 1)

    /**
     * Registered on the task provider's delete URI; with type 0 each notification is logged before
     * the task init action is relaunched.
     */
    val taskObserver = ContentChangeObserver(Handler(Looper.getMainLooper()), 0)

    // Local sensor state
    var started = false

    /**
     * Listens for the data-check broadcast action; registered only after local setup succeeds.
     */
    val dateChangedReceiver = DateChangedReceiver(this)

    /** Reloads today's totals and tells the app the step data changed. */
    suspend fun sendDataChanged() = SendDataChangedLambda(this)()

    suspend fun start() {
        // First try to start LocalSensorCounter
        var localSensorAvailable = false

        val counter = LocalSensorCounter(service, scope)
        localCounter = counter

        try {
            counter.detectSensors()
            counter.selectSensor()
            counter.loadSavedData(System.currentTimeMillis())
            // postValue is used because this part of start() is not switched to the main thread,
            // unlike the registration block below.
            counter.isActive.postValue(true)
            LogManager.d(
                "LocalSensorCounter",
                "LocalSensorCounter initialized with mode: ${counter.sensorMode}"
            )
            localSensorAvailable = true
        } catch (e: Exception) {
            LogManager.e(
                "LocalSensorCounter",
                "Failed to initialize LocalSensorCounter",
                e
            )
        }

        // Notify UI with local values if available
        if (localSensorAvailable) {
            // The !! cannot fail here because localCounter was assigned before setup, and this
            // branch runs only when setup finished.
            val localTodaySteps = localCounter!!.todaySteps.get()
            service.notifyStepChanged(
                localCounter!!.activeDuration.get(),
                localTodaySteps,
                false
            )
            // Registration and the LiveData observe call run on Main; LiveData.observe must be
            // called on the main thread.
            withContext(Dispatchers.Main) {
                // ------------------- Continuous data changed observer -------------------

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13 on, the exported flag is passed explicitly. The receiver is
                    // exported, so a broadcast of this action from another app reaches it.
                    service.registerReceiver(
                        dateChangedReceiver,
                        IntentFilter("com.hs.steps.sync.action.CHECK_DATA_CHANGED"),
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    @Suppress("UnspecifiedRegisterReceiverFlag")
                    service.registerReceiver(
                        dateChangedReceiver,
                        IntentFilter("com.hs.steps.sync.action.CHECK_DATA_CHANGED")
                    )
                }

                started = true

                // notifyForDescendants is true, so a change on any child URI of the delete URI
                // also triggers the observer.
                service.contentResolver.registerContentObserver(
                    PedometerProvider.deleteUri, true,
                    dataObserver
                )

                service.contentResolver.registerContentObserver(
                    TaskProvider.DELETE_URI,
                    true,
                    taskObserver
                )
                // The service serves as the LifecycleOwner, so the log observer stays attached for
                // the service's lifecycle.
                localCounter?.stepsData?.observe(
                    service, StepCountLogObserver(),
                )
            }
        }
        // Log final status
        LogManager.d(
            "HybridStepCounter",
            "localSensorAvailable: $localSensorAvailable"
        )

        // Start local sensor counting if available
        if (localSensorAvailable) {
            val activeCounter = localCounter
            if (activeCounter != null) {
                if (activeCounter.activeSensor == null) {
                    LogManager.e("LocalSensorCounter", "No active sensor available")
                } else {
                    // startCounting sets LiveData with setValue, which must run on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        activeCounter.startCounting()
                    }
                }
            }
        }
    }
}
