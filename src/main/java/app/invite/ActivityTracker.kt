/*
 * Keeps a shared static field on MyApplication pointing at the current activity. Creating or
 * resuming an activity overwrites the field, and destroying an activity clears it only when the
 * field still points at that activity.
 */
package app.invite

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hs.steps.MyApplication

/**
 * Keeps [MyApplication.currentActivity] pointing at the latest created or resumed activity.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        MyApplication.currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The check stops a newer activity, created or resumed before this one is destroyed, from
        // being cleared.
        if (MyApplication.currentActivity == activity) {
            MyApplication.currentActivity = null
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        MyApplication.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
