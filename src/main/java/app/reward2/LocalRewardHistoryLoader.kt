/*
 * Reads one page of rows from the local pending_rewards SQLite table, newest first, and returns
 * them as RewardRecord values in a RewardHistoryData with the table's total row count. The page
 * size is fixed at 20 and pages start at 1. Any exception from the queries or column lookups is
 * logged, and the result is null.
 */
package app.reward2

import com.android.coin.RewardHistoryData
import com.android.coin.RewardRecord
import com.android.log.LogManager

class LocalRewardHistoryLoader(private val page: Int) {

    suspend fun load(): RewardHistoryData? {
        return try {
            val db = RewardManager.dbHelper.readableDatabase
            // Page 1 gives offset 0, and page 3 gives offset 40.
            val offset = (page - 1) * 20
            // The total counts every row in the table with no type filter, so it can be larger
            // than the number of rows on any one page.
            val total = db.rawQuery("SELECT COUNT(*) FROM pending_rewards", null).use {
                if (it.moveToFirst()) it.getInt(0) else 0
            }
            val list = mutableListOf<RewardRecord>()
            // The limit string "offset,20" uses SQLite's LIMIT offset,count form, applied after
            // the rows are ordered by timestamp descending.
            db.query(
                "pending_rewards",
                null, null, null, null, null,
                "timestamp DESC", "$offset,20"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is missing, which falls into the
                    // catch and discards the whole page.
                    list.add(
                        RewardRecord(
                            recordId = cursor.getString(cursor.getColumnIndexOrThrow("record_id")),
                            amount = cursor.getLong(cursor.getColumnIndexOrThrow("amount")),
                            source = cursor.getString(cursor.getColumnIndexOrThrow("source")),
                            claimType = cursor.getString(cursor.getColumnIndexOrThrow("claim_type")),
                            balance = cursor.getInt(cursor.getColumnIndexOrThrow("balance")),
                            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                            description = cursor.getString(cursor.getColumnIndexOrThrow("description")),
                            sourceId = cursor.getString(cursor.getColumnIndexOrThrow("related_id")),
                            adValue = cursor.getDouble(cursor.getColumnIndexOrThrow("ad_value"))
                        )
                    )
                }
            }
            RewardHistoryData(list, total, page)
        } catch (e: Exception) {
            LogManager.w("RewardManager", "Get local reward history failed: ${e.message}")
            null
        }
    }
}
