/*
 * Keeps saved readings as one JSON array string in private shared preferences, newest first.
 * loadAll parses the whole array, loadLatest takes its first element, and save rebuilds the array
 * with the new record in front.
 */
package com.android.heartrate

import android.content.Context
import org.json.JSONArray

/**
 * Saved measurements, newest first, as one JSON array in the prefs "spo2_records".
 */
object SpO2Storage {
    private const val PREFS = "spo2_records"
    private const val KEY_RECORDS = "records"

    /**
     * No stored string yields an empty list; a string that isn't a valid array makes JSONArray
     * throw.
     */
    fun loadAll(context: Context): List<SpO2Record> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_RECORDS, null) ?: return emptyList()
        val arr = JSONArray(json)
        return (0 until arr.length()).map { SpO2Record.fromJson(arr.getJSONObject(it)) }
    }

    fun loadLatest(context: Context): SpO2Record? = loadAll(context).firstOrNull()

    /**
     * Saving C into [B, A] writes [C, B, A]: the new record goes in first, then every older one,
     * and the whole array is rewritten each time; apply() writes asynchronously.
     */
    fun save(context: Context, record: SpO2Record) {
        val arr = JSONArray().put(record.toJson())
        loadAll(context).forEach { arr.put(it.toJson()) }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_RECORDS, arr.toString()).apply()
    }
}
