package util

import app.pedometer.LocalSensorCounter
import com.android.core.TimeUtils

object RangeUtils {

    /** Once [now] falls on a later day than the last counted step, reloads the new day's totals. */
    fun refreshDate(counter: LocalSensorCounter, now: Long) {
        if (!TimeUtils.isSameDay(counter.lastDayTimestamp.get(), now)) counter.loadSavedData(now)
    }
}
