/*
 * Reads one page of SPEND rows from the pending_rewards table, newest first, with a page size set
 * by the caller. It returns them with the count of all SPEND rows. Any failure is logged, and the
 * result is null.
 */
package app.reward2

import com.android.coin.RewardHistoryData
import com.android.coin.RewardRecord
import com.android.log.LogManager

class LocalSpendHistoryLoader(
    private val page: Int,
    private val pageSize: Int
) {

    suspend fun load(): RewardHistoryData? {
        return try {
            val db = RewardManager.dbHelper.readableDatabase
            // With page 2 and pageSize 10, the offset is 10, so rows 11 to 20 of the ordered SPEND
            // rows are returned.
            val offset = (page - 1) * pageSize
            // The count query and the page query share this filter and its bound argument, so the
            // total and the page cover the same set of rows.
            val where = "type = ?"
            val whereArgs = arrayOf("SPEND")
            val total = db.rawQuery(
                "SELECT COUNT(*) FROM pending_rewards WHERE $where",
                whereArgs
            ).use { if (it.moveToFirst()) it.getInt(0) else 0 }

            val records = mutableListOf<RewardRecord>()
            db.query(
                "pending_rewards", null, where, whereArgs, null, null,
                "timestamp DESC", "$offset,$pageSize"
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Unlike the reward history loader, this one does not read ad_value, so
                    // adValue is left to RewardRecord's default.
                    records.add(
                        RewardRecord(
                            recordId = cursor.getString(cursor.getColumnIndexOrThrow("record_id")),
                            amount = cursor.getLong(cursor.getColumnIndexOrThrow("amount")),
                            source = cursor.getString(cursor.getColumnIndexOrThrow("source")),
                            claimType = cursor.getString(cursor.getColumnIndexOrThrow("claim_type")),
                            balance = cursor.getInt(cursor.getColumnIndexOrThrow("balance")),
                            timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                            description = cursor.getString(cursor.getColumnIndexOrThrow("description")),
                            sourceId = cursor.getString(cursor.getColumnIndexOrThrow("related_id"))
                        )
                    )
                }
            }
            RewardHistoryData(records, total, page)
        } catch (e: Exception) {
            LogManager.w("RewardManager", "Get spend history failed: ${e.message}")
            null
        }
    }
}
