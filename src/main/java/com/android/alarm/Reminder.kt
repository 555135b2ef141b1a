package com.android.alarm

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A single reminder entry.
 *
 * [times] holds every time of day the reminder fires, stored as
 * (hour, minute) pairs — a reminder can schedule multiple different times
 * in a day. [hour]/[minute] are kept as convenience accessors for the first
 * entry where a caller only needs a single time-of-day.
 */
data class Reminder(
    val id: Long,
    val type: ReminderType,
    val times: List<Pair<Int, Int>>,
    val days: Set<Int>,
    val enabled: Boolean,
    /** How many times per day. 0 = unspecified. */
    val dosesPerDay: Int = 0,
    /** Amount per dose (tablet count, or ml). 0 = unspecified. */
    val doseAmount: Int = 0,
    val doseUnit: DosageUnit = DosageUnit.TABLET
) {
    /**
     * With an empty times list, hour falls back to 8 and minute to 0.
     */
    val hour: Int get() = times.firstOrNull()?.first ?: 8
    val minute: Int get() = times.firstOrNull()?.second ?: 0

    /**
     * Times are separated by two spaces, e.g. [(8,0),(20,30)] gives "08:00  20:30"; empty times
     * give "".
     */
    fun timeLabel(): String = times.joinToString("  ") { (h, m) -> "%02d:%02d".format(h, m) }

    fun daysLabel(): String {
        // Only the count is checked, so seven distinct day values read as every day.
        if (days.size == 7) return "Every day"
        val names = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
        // Days are indices 0 (Mon) to 6 (Sun); any other value throws IndexOutOfBoundsException.
        return days.sorted().joinToString(", ") { names[it] }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("type", type.id)
        put("times", JSONArray().apply {
            for ((h, m) in times) put(JSONObject().put("h", h).put("m", m))
        })
        // The first time is also written as single hour/minute fields.
        put("hour", hour)
        put("minute", minute)
        // Days are written sorted, so the output order does not depend on set iteration order.
        put("days", JSONArray().apply { days.sorted().forEach { put(it) } })
        put("enabled", enabled)
        put("dosesPerDay", dosesPerDay)
        put("doseAmount", doseAmount)
        put("doseUnit", doseUnit.id)
    }

    companion object {
        @Throws(JSONException::class)
        fun fromJson(obj: JSONObject): Reminder {
            // days, id, type, enabled and the time fields are required and throw JSONException
            // when missing; dose fields fall back to defaults.
            val daysArr = obj.getJSONArray("days")
            // Duplicate day values collapse into one entry.
            val daySet = (0 until daysArr.length()).map { daysArr.getInt(it) }.toSet()
            val times = if (obj.has("times")) {
                val timesArr = obj.getJSONArray("times")
                (0 until timesArr.length()).map { i ->
                    val t = timesArr.getJSONObject(i)
                    (t.getInt("h") to t.getInt("m"))
                }
            } else {
                // Entries without a "times" array carry a single hour/minute.
                listOf((obj.getInt("hour") to obj.getInt("minute")))
            }
            return Reminder(
                id      = obj.getLong("id"),
                type    = ReminderType.fromId(obj.getInt("type")),
                times   = times,
                days    = daySet,
                enabled = obj.getBoolean("enabled"),
                dosesPerDay = obj.optInt("dosesPerDay", 0),
                doseAmount  = obj.optInt("doseAmount", 0),
                doseUnit    = DosageUnit.fromId(obj.optInt("doseUnit", DosageUnit.TABLET.id))
            )
        }
    }
}
