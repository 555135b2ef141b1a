/*
 * Holds one saved blood-oxygen reading and converts it to and from a JSONObject for storage.
 * toJson and fromJson use the same eight keys, so a record written by one is read back by the
 * other.
 */
package com.android.heartrate

import org.json.JSONObject

/**
 * One saved measurement. The labels and the status colour are stored as shown when it was saved.
 */
data class SpO2Record(
    val timestamp: Long,
    val heartRate: Int,
    val spO2: Int,
    val statusLabel: String,
    val statusColor: Int,
    val moodLabel: String,
    val moodEmoji: String,
    val activityLabel: String
) {
    fun toJson(): JSONObject = JSONObject()
        .put("timestamp", timestamp).put("heartRate", heartRate).put("spO2", spO2)
        .put("statusLabel", statusLabel).put("statusColor", statusColor)
        .put("moodLabel", moodLabel).put("moodEmoji", moodEmoji).put("activityLabel", activityLabel)

    companion object {
        // getLong, getInt and getString throw JSONException when their key is absent, while
        // optString lets a missing activityLabel through without throwing.
        fun fromJson(o: JSONObject) = SpO2Record(
            o.getLong("timestamp"), o.getInt("heartRate"), o.getInt("spO2"),
            o.getString("statusLabel"), o.getInt("statusColor"),
            o.getString("moodLabel"), o.getString("moodEmoji"), o.optString("activityLabel")
        )
    }
}
