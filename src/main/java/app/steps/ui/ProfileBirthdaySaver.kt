/*
 * Acts as a three-argument callback chosen by kind: 0 stores a picked birth date and derives the
 * age from it. The other kinds wrap a handler, a mutex unlock or a semaphore release around the
 * profileActivity object.
 */
package app.steps.ui

import com.hs.steps.activity.ProfileSettingsActivity
import java.util.Calendar
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlin.coroutines.CoroutineContext

class ProfileBirthdaySaver(
    val profileActivity: Any,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            (p1 as Int); (p2 as Int); (p3 as Int)
            val activity = profileActivity as ProfileSettingsActivity
            activity.prefs.prefs.edit().putInt("userBirthYear", p1).apply()
            activity.prefs.prefs.edit().putInt("userBirthMonth", p2).apply()
            activity.prefs.prefs.edit().putInt("userBirthDay", p3).apply()
            val today = Calendar.getInstance()
            // Calendar.MONTH is zero-based, hence the +1. The age drops by one while this year's
            // birthday is still ahead; e.g. month 12 day 25, checked in month 6 of a year 24
            // later, gives 24 - 1 = 23.
            var computedAge = today.get(Calendar.YEAR) - p1
            if (today.get(Calendar.MONTH) + 1 < p2 ||
                (today.get(Calendar.MONTH) + 1 == p2 && today.get(Calendar.DAY_OF_MONTH) < p3)
            ) computedAge--
            activity.prefs.prefs.edit().putInt("userAge", if (computedAge < 0) 0 else computedAge).apply()
            activity.loadProfile()
            Unit
        }

        // A continuation's cancellation handler gets the cause.
        1 -> (profileActivity as (Throwable) -> Unit)(p1 as Throwable)

        // A select clause of the mutex: its cancellation releases the lock held for owner p2.
        2 -> { _: Throwable, _: Any?, _: CoroutineContext -> (profileActivity as Mutex).unlock(p2) }

        // A semaphore's cancellation gives its permit back.
        else -> (profileActivity as Semaphore).release()
    }
}
