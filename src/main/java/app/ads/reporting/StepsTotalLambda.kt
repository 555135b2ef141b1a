package app.ads.reporting

import app.steps2.StepUtils
import com.hs.steps.MyApplication

/** Suspend callback returning the total steps of the stats looked up for [application] and two values. */
internal class StepsTotalLambda(private val application: MyApplication) : suspend (Int, Int) -> Long {
    private var fromSteps: Int = 0
    private var toSteps: Int = 0

    override suspend fun invoke(a: Int, b: Int): Long {
        // Each call overwrites the stored pair before the weekly lookup, so the fields always hold
        // the latest arguments.
        fromSteps = a
        toSteps = b
        return StepUtils.getWeeklyStats(application, fromSteps, toSteps).totalSteps.toLong()
    }
}
