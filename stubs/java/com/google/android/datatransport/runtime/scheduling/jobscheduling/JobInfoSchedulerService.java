// Stand-in for the data transport runtime's job service (not served here; TaskRunnable kind 20 finishes its job): a type only.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
}
