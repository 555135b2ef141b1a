/*
 * Reports a Matomo screen view and an in-process count the first time each activity instance
 * resumes. It uses the WeakHashMap passed in to remember which instances it has already seen. Only
 * the resume callback does anything; the other lifecycle callbacks are empty.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.WeakHashMap
import org.matomo.sdk.extra.TrackHelper

/** Activity 前台追踪（上报切页事件） */
class ActivityTracker(
    private val visibleActivities: WeakHashMap<Activity, Boolean>
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // put returns the previous value, so any later resume of the same instance returns here.
        // Weak keys let collected activities drop out of the map.
        if (visibleActivities.put(activity, true) != null) return
        val name = activity.javaClass.simpleName
        EventTracker.countEvent("pageview:$name")
        try {
            // countEvent has already run by this point, so the count grows even before
            // EventTracker is initialized. Any exception from the Matomo call is swallowed.
            val tracker = EventTracker.tracker ?: return
            TrackHelper.track()
                .dimension(1, EventTracker.appVersion)         // dim 1 = app_version
                .dimension(2, EventTracker.network)            // dim 2 = network
                .dimension(3, EventTracker.campaign)           // dim 3 = campaign
                .dimension(4, EventTracker.userType)           // dim 4 = user_type
                .dimension(5, EventTracker.appAgeDays)        // dim 5 = app_age_days
                .screen("/$name")
                .title(name)
                .with(tracker)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
