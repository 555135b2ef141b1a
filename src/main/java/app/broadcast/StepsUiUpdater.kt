package app.broadcast

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.hs.steps.pedometer.PedometerService
import com.hs.steps.pedometer.broadcast.DataChangeType

object StepsUiUpdater {

    /** Starts the step-counting foreground service with its START command. */
    fun startStepService(context: Context) {
        val intent = Intent(context, PedometerService::class.java).setAction("com.hs.steps.pedometer.action.START")
        ContextCompat.startForegroundService(context, intent)
    }

    /** Tells the app's screens that stored step data changed, so they reload it. */
    fun sendDataChangeBroadcast(context: Context) {
        context.sendBroadcast(Intent("com.hs.steps.pedometer.broadcast.DATA_CHANGE").setPackage(context.packageName)
            .putExtra("type", DataChangeType.RECORDS_INSERTED.ordinal))
    }
}
