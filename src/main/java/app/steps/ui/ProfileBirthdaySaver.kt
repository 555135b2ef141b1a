package app.steps.ui

import com.hs.steps.activity.ProfileSettingsActivity
import java.util.Calendar
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl
import kotlin.coroutines.CoroutineContext

class ProfileBirthdaySaver(
    val profileActivity: Any,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            (p1 as Int); (p2 as Int); (p3 as Int)
            val activity = profileActivity as ProfileSettingsActivity
            activity.prefs.preferences.edit().putInt("userBirthYear", p1).apply()
            activity.prefs.preferences.edit().putInt("userBirthMonth", p2).apply()
            activity.prefs.preferences.edit().putInt("userBirthDay", p3).apply()
            val today = Calendar.getInstance()
            var computedAge = today.get(Calendar.YEAR) - p1
            if (today.get(Calendar.MONTH) + 1 < p2 ||
                (today.get(Calendar.MONTH) + 1 == p2 && today.get(Calendar.DAY_OF_MONTH) < p3)
            ) computedAge--
            activity.prefs.preferences.edit().putInt("userAge", if (computedAge < 0) 0 else computedAge).apply()
            activity.loadProfile()
            Unit
        }

        1 -> CancellableContinuationImpl.a(
            profileActivity as Function1<*, *>,
            p1 as Throwable,
            p2,
            p3 as CoroutineContext,
        )

        2 -> MutexImpl.c(
            profileActivity as MutexImpl,
            p1 as SelectInstance<*>,
            p2,
            p3,
        )

        else -> SemaphoreAndMutexImpl.a(
            profileActivity as SemaphoreAndMutexImpl,
            p1 as Throwable,
            p2 as Unit,
            p3 as CoroutineContext,
        )
    }
}
