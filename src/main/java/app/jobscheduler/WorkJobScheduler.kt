package app.jobscheduler

import android.app.job.JobScheduler
import android.content.Context

/** The job scheduler that WorkManager's jobs run under. */
object WorkJobScheduler {
    @JvmStatic
    fun forContext(context: Context): JobScheduler = context.getSystemService(JobScheduler::class.java)
}
