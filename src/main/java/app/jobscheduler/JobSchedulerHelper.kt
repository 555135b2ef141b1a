package app.jobscheduler

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import androidx.work.impl.background.systemjob.SystemJobService

/** The pending jobs that WorkManager's SystemJobService runs, and their cancellation. */
object JobSchedulerHelper {
    /** Null when there is no scheduler or it cannot list its jobs. */
    @JvmStatic
    fun getPendingJobs(context: Context, jobScheduler: JobScheduler?): List<JobInfo>? {
        val jobs: List<JobInfo> =
            try {
                jobScheduler?.allPendingJobs ?: return null
            } catch (e: Throwable) {
                return null
            }
        val service = ComponentName(context, SystemJobService::class.java)
        return jobs.filter { it.service == service }
    }

    @JvmStatic
    fun cancelJobById(jobScheduler: JobScheduler?, id: Int) {
        jobScheduler?.cancel(id)
    }
}
