/*
 * Keeps the payout beneficiary, the chosen transfer mode and a JSON list of transfer records in
 * one SharedPreferences file, and decides which redeem option a user may claim next. Transfer ids
 * are built from an eid and a redeem option id, either in the legacy form or with a billing-period
 * key before the option id, and every lookup accepts both forms. Methods that rewrite the record
 * list hold lock around one load, change and store, while the read-only queries reparse the list
 * from preferences on each call. Records reaching status 1 or 3 are also announced on
 * transferEvents.
 */
package app.beneficiary

import android.content.Context
import android.content.SharedPreferences
import app.analytics.EventTracker
import app.config.ConfigFetchHandler
import app.config.ConfigManager
import app.steps2.StepUtils
import com.android.ad.AdManager
import com.android.log.LogManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hs.steps.model.RedeemOption
import com.hs.steps.utils.BeneficiaryStorage.TransferRecord
import user.session.UserManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow

object BeneficiaryStorage {
    /**
     * Mode 0 is Context.MODE_PRIVATE. The file is opened on first use, and that happens as soon as
     * the object initializes, because the redeemOptions initializer reads it.
     */
    private val preferencesLazy: Lazy<SharedPreferences> = lazy { StepUtils.getInstance().getSharedPreferences("AppMainPrefs", 0) }
    /**
     * Serializes the read-modify-write cycles on the record list and the refund flags, so two
     * threads cannot each load the same list and overwrite the other's change.
     */
    val lock = Any()

    // 记录状态为 1 或 3 时通过此流发出 uniqueId
    val transferEvents = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /**
     * Same flow instance, exposed as a plain field for Java callers. The flow has no replay, so a
     * uniqueId emitted while nobody collects is not delivered later.
     */
    @JvmField val transferEventsAlias: MutableSharedFlow<String> = transferEvents

    val preferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * Clears every beneficiary key including the id, and sets the added flag to false, so
     * isBeneficiaryAdded and getTransferMode report nothing until saveBeneficiary runs again.
     */
    fun resetBeneficiary() {
        preferences.edit().apply {
            remove("key_beneficiary_id")
            remove("key_beneficiary_name")
            remove("key_bank_account")
            remove("key_bank_ifsc")
            remove("key_upi_id")
            remove("key_transfer_mode_locked")
            remove("key_transfer_mode_choice")
            remove("key_account_locked")
            putBoolean("key_is_beneficiary_added", false)
            apply()
        }
        EventTracker.trackCustomEvent("redeem_beneficiary_reset", emptyMap())
    }

    /**
     * Stores the bank details and marks the beneficiary as added. The UPI id and the transfer-mode
     * keys are left as they are.
     */
    fun saveBeneficiary(beneId: String, name: String, account: String, ifsc: String) {
        preferences.edit().apply {
            putString("key_beneficiary_id", beneId)
            putString("key_beneficiary_name", name)
            putString("key_bank_account", account)
            putString("key_bank_ifsc", ifsc)
            putBoolean("key_is_beneficiary_added", true)
            apply()
        }
    }

    /**
     * Upserts a record by uniqueId. An existing record keeps its original amount and beneId and
     * only takes the new status and time, while the last-transfer keys always take the values
     * passed here, in the same editor as the list.
     */
    fun recordTransfer(statusCode: Int, uniqueId: String, amount: String, beneId: String) {
        synchronized(lock) {
            val now = Calendar.getInstance().timeInMillis
            val records = loadTransferRecords().toMutableList()
            val idx = records.indexOfFirst { it.uniqueId == uniqueId }
            if (idx != -1) {
                records[idx] = records[idx].copy(statusCode = statusCode, timestamp = now)
            } else {
                records.add(TransferRecord(uniqueId, amount, beneId, statusCode, now))
            }
            val json = Gson().toJson(records)

            preferences.edit().apply {
                putString("key_last_transfer_unique_id", uniqueId)
                putString("key_last_transfer_amount", amount)
                putLong("key_last_transfer_time", now)
                putInt("key_last_transfer_status", statusCode)
                putString("key_transfer_records", json)
                apply()
            }

            // Codes 1 and 3 are the ones hasCompletedTransfer treats as completed. tryEmit does
            // not suspend, so it can run inside the synchronized block.
            if (statusCode == 1 || statusCode == 3) {
                transferEvents.tryEmit(uniqueId)
            }
        }
    }

    /**
     * Unlike recordTransfer, this ignores an unknown uniqueId instead of adding it, and it emits
     * nothing on transferEvents.
     */
    fun updateTransferStatus(statusCode: Int, uniqueId: String) {
        synchronized(lock) {
            val records = loadTransferRecords().toMutableList()
            val idx = records.indexOfFirst { it.uniqueId == uniqueId }
            if (idx == -1) return

            val now = Calendar.getInstance().timeInMillis
            records[idx] = records[idx].copy(statusCode = statusCode, timestamp = now)
            val json = Gson().toJson(records)

            preferences.edit().apply {
                putString("key_transfer_records", json)
                // The last-transfer status and time change only when this record is the one
                // recordTransfer stored last. The read inside the edit still sees the committed
                // value.
                if (uniqueId == preferences.getString("key_last_transfer_unique_id", null)) {
                    putInt("key_last_transfer_status", statusCode)
                    putLong("key_last_transfer_time", now)
                }
                apply()
            }
        }
    }

    /**
     * Matching is a case-insensitive substring test, so "Error: INVALID_BENE_VPA (x)" matches.
     * Null or blank input returns false and leaves storage alone.
     */
    fun handleBeneficiaryError(errorStr: String?): Boolean {
        if (errorStr.isNullOrBlank()) return false
        val lower = errorStr.lowercase()
        val matched = lower.contains("invalid_bene_account_or_ifsc") ||
            lower.contains("invalid_bene_vpa") ||
            lower.contains("bene_invalid") ||
            lower.contains("bene_not_registered") ||
            lower.contains("bene_bank_declined") ||
            lower.contains("invalid_ifsc_fail") ||
            lower.contains("invalid_account_fail") ||
            lower.contains("account_does_not_exist") ||
            lower.contains("account_blocked") ||
            lower.contains("beneficiary_name_differs") ||
            lower.contains("nre_account_fail") ||
            lower.contains("invalid_phone_beneficiary") ||
            lower.contains("returned_from_beneficiary") ||
            lower.contains("dest_limit_reached") ||
            lower.contains("beneficiary_id_invalid") ||
            lower.contains("beneficiary_name_invalid") ||
            lower.contains("bank_account_number_invalid") ||
            lower.contains("bank_ifsc_invalid") ||
            lower.contains("vpa_invalid") ||
            lower.contains("beneficiary_not_found")
        // On a match the bank and UPI fields are wiped, but the beneficiary id and the added flag
        // remain.
        if (matched) {
            clearBeneficiaryFields()
            return true
        }
        return false
    }

    /**
     * Leaves key_beneficiary_id and key_is_beneficiary_added alone. Afterwards isBeneficiaryAdded
     * stays true while isBeneficiaryComplete turns false, because the name, account and IFSC are
     * gone.
     */
    fun clearBeneficiaryFields() {
        preferences.edit().apply {
            remove("key_beneficiary_name")
            remove("key_bank_account")
            remove("key_bank_ifsc")
            remove("key_upi_id")
            remove("key_transfer_mode_locked")
            remove("key_transfer_mode_choice")
            remove("key_account_locked")
            apply()
        }
        EventTracker.trackCustomEvent("redeem_beneficiary_reset", emptyMap())
    }

    /**
     * Returns an empty string, not null, when no name is stored. The account and IFSC getters
     * below do the same.
     */
    fun getBeneficiaryName(): String? = preferences.getString("key_beneficiary_name", "")

    /** The id the beneficiary was registered under (see saveBeneficiary); null before one is added. */
    fun getBeneficiaryId(): String? = preferences.getString("key_beneficiary_id", null)

    fun getBankAccount(): String? = preferences.getString("key_bank_account", "")

    fun getBankIfsc(): String? = preferences.getString("key_bank_ifsc", "")

    /**
     * Rewarded-ad rewards count double: 3 interstitial and 2 rewarded give 3 + 2 * 2 = 7.
     */
    fun getTotalRewardCount(): Int {
        return AdManager.getInterstitialRewardCount() + AdManager.getRewardRewardCount() * 2
    }

    /**
     * Once the mode is locked, the stored choice is returned as is. Otherwise, for an added
     * beneficiary, the mode is derived from whether a UPI id is present and then locked, so this
     * getter writes preferences the first time it decides.
     */
    fun getTransferMode(): String? {
        if (preferences.getBoolean("key_transfer_mode_locked", false)) {
            return preferences.getString("key_transfer_mode_choice", null)
        }
        if (isBeneficiaryAdded()) {
            val upi = preferences.getString("key_upi_id", null)
            val mode = if (upi.isNullOrBlank()) "bank" else "upi"
            lockTransferMode(mode)
            return mode
        }
        return null
    }

    /**
     * Must stay declared above redeemOptions, whose initializer falls back to this list while the
     * object is still being initialized.
     */
    val defaultRedeemOptions: List<RedeemOption> = listOf(
        RedeemOption(2, 2, 2000, 20, 0.06, 2),
        RedeemOption(10, 10, 10000, 50, 0.24, 20),
        RedeemOption(30, 30, 30000, 150, 0.46, 60),
        RedeemOption(50, 50, 50000, 400, 0.7, 100),
        RedeemOption(100, 100, 100000, 900, 1.25, 200),
        RedeemOption(200, 200, 200000, 1900, 2.34, 400),
        RedeemOption(500, 500, 500000, 4400, 5.6, 1000),
        RedeemOption(1000, 1000, 1000000, 9400, 11.15, 2000),
        RedeemOption(5000, 5000, 5000000, 34400, 55.59, 10000)
    )

    /**
     * Read once, when the object initializes. A missing key, an empty list or JSON that fails to
     * parse all fall back to the defaults. Assigning a new list later does not write it back to
     * preferences.
     */
    var redeemOptions: List<RedeemOption> = run {
        val json = preferences.getString("key_redeem_options", null)
        if (json == null) {
            LogManager.d("BeneficiaryStorage", "loadRedeemOptionsFromCache: 无缓存，使用默认值")
            defaultRedeemOptions
        } else {
            try {
                val parsed: List<RedeemOption> = Gson().fromJson(json, object : TypeToken<List<RedeemOption>>() {}.type)
                val options = parsed.ifEmpty { null }
                LogManager.d("BeneficiaryStorage", "loadRedeemOptionsFromCache: 读取成功，共${options?.size}条\n" + options?.joinToString("\n"))
                options ?: defaultRedeemOptions
            } catch (e: Exception) {
                LogManager.e("BeneficiaryStorage", "loadRedeemOptionsFromCache: 解析失败，使用默认值: " + e.message)
                defaultRedeemOptions
            }
        }
    }

    /** Fetches the remote config again, which brings the current redeem options and switches. */
    suspend fun refreshConfig() {
        val api = ConfigManager.api ?: return
        ConfigFetchHandler(api, ConfigManager.deviceInfo ?: return)()
    }

    /**
     * Walks the options from the smallest amount up and returns the first affordable one that is
     * not done, not in flight and not failed for this card. With card-id refresh on, "done" for
     * amounts of 30 or more means completed in the current billing period, so those options open
     * again each period. Example: with coin costs 20 and 50 and the first already completed, 60
     * coins selects the second and 40 coins gives null.
     */
    fun selectRedeemOption(totalCoins: Int, cardId: String): RedeemOption? {
        val refresh = isCardIdRefreshOn()
        return redeemOptions
            .sortedBy { it.amount }
            .filter { option ->
                if (refresh && option.amount >= 30) {
                    !hasCompletedTransferInPeriod(option.id, cardId)
                } else {
                    !hasCompletedTransfer(option.id, cardId)
                }
            }
            .filter { findTransferId(it.id, cardId) == null }
            .filter { !hasFailedTransfer(it.id, cardId) }
            .firstOrNull { totalCoins >= it.coinCost }
    }

    /**
     * Returns the status -1 records, oldest first; cancelledTransfers does the same for -2.
     */
    val failedTransfers: List<TransferRecord>
        get() = loadTransferRecords()
            .filter { it.statusCode == -1 }
            .sortedBy { it.timestamp }

    val cancelledTransfers: List<TransferRecord>
        get() = loadTransferRecords()
            .filter { it.statusCode == -2 }
            .sortedBy { it.timestamp }

    /**
     * A missing key parses as an empty list, and any parse failure also yields an empty list
     * instead of throwing.
     */
    fun loadTransferRecords(): List<TransferRecord> {
        val json = preferences.getString("key_transfer_records", "[]")
        return try {
            val type = object : TypeToken<List<TransferRecord>>() {}.type
            val list: List<TransferRecord> = Gson().fromJson(json, type)
            // Gson can leave a non-null Kotlin field null when the JSON lacks it, so entries
            // without a uniqueId are dropped here.
            list.filter { it.uniqueId != null }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the id of a record with status 4, 8 or 44 for this option and eid. The second test
     * also matches per-period ids: "DalveTix_E1_p2_7" starts with "DalveTix_E1_" and ends with
     * "_7". The underscore keeps option 7 from matching an id that ends in "_17".
     */
    fun findTransferId(redeemOptionId: Int, eidNumber: String): String? {
        val prefix = "DalveTix_${eidNumber}_$redeemOptionId"
        val legacyPrefix = "DalveTix_${eidNumber}_"
        val records = loadTransferRecords()
        return records.firstOrNull { record ->
            val isActive = record.statusCode == 4 ||
                    record.statusCode == 8 ||
                    record.statusCode == 44
            isActive && (record.uniqueId == prefix ||
                    (record.uniqueId.startsWith(legacyPrefix) && record.uniqueId.endsWith("_$redeemOptionId")))
        }?.uniqueId
    }

    /**
     * Only codes 4 and 8 count here, whereas findTransferId also treats 44 as active.
     */
    fun hasActiveTransfer(): Boolean {
        return loadTransferRecords().any { record ->
            record.statusCode == 4 ||
                    record.statusCode == 8
        }
    }

    fun isBeneficiaryAdded(): Boolean = preferences.getBoolean("key_is_beneficiary_added", false)

    fun isBeneficiaryComplete(): Boolean {
        // 已添加且 name + account + IFSC 均非空才算完整
        return isBeneficiaryAdded() &&
                !getBeneficiaryName().isNullOrBlank() &&
                !getBankAccount().isNullOrBlank() &&
                !getBankIfsc().isNullOrBlank()
    }

    /**
     * An option with no ad-value requirement and no invite requirement passes at once. Otherwise
     * meeting either requirement is enough.
     */
    fun canRedeem(option: RedeemOption): Boolean {
        if (option.requiredAdValue <= 0.0 && option.requiredInvites <= 0) return true
        if (option.requiredAdValue > 0) {
            val context = StepUtils.getInstance()
            // Revenue is stored as the raw bits of a Double inside a Long. -1 marks a missing
            // available_revenue, and in that case total_revenue is read instead, with default bits
            // 0, which is 0.0.
            val adRevenue = context.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE)
                .getLong("available_revenue", -1L).let { if (it != -1L) Double.fromBits(it) else
                    Double.fromBits(context.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE).getLong("total_revenue", 0)) }
            if (adRevenue >= option.requiredAdValue) return true
        }
        if (option.requiredInvites > 0 &&
            InviteRewards.sp.getInt("invite_success_count", 0) >= option.requiredInvites) return true
        return false
    }

    fun isCardIdRefreshOn(): Boolean = preferences.getBoolean("key_card_id_refresh_on", false)

    /**
     * Accepts the same two id shapes as findTransferId, so one failed record keeps
     * selectRedeemOption from offering this option until the record is removed or its status
     * changes.
     */
    fun hasFailedTransfer(redeemOptionId: Int, eidNumber: String): Boolean {
        val newPrefix = "DalveTix_${eidNumber}_$redeemOptionId"
        val oldPrefix = "DalveTix_${eidNumber}_"
        val records = loadTransferRecords()
        return records.any { record ->
            record.statusCode == -1 && (
                record.uniqueId == newPrefix ||
                (record.uniqueId.startsWith(oldPrefix) && record.uniqueId.endsWith("_$redeemOptionId"))
            )
        }
    }

    /**
     * Codes 1 and 3 count as completed, no matter when they happened.
     */
    fun hasCompletedTransfer(redeemOptionId: Int, eidNumber: String): Boolean {
        val newPrefix = "DalveTix_${eidNumber}_$redeemOptionId"
        val oldPrefix = "DalveTix_${eidNumber}_"
        val records = loadTransferRecords()
        return records.any { record ->
            (record.statusCode == 3 || record.statusCode == 1) && (
                record.uniqueId == newPrefix ||
                (record.uniqueId.startsWith(oldPrefix) && record.uniqueId.endsWith("_$redeemOptionId"))
            )
        }
    }

    // 判断当前计费周期内是否已完成：有账户创建时间时按 30 天周期计算，否则按自然月
    fun hasCompletedTransferInPeriod(redeemOptionId: Int, eidNumber: String): Boolean {
        // Compared with seconds in isSameBillingPeriod, so the value is epoch seconds, and 0 or
        // less means unknown.
        val accountCreated = UserManager.getAccountCreatedAt()
        val periodId = buildPeriodId(redeemOptionId, accountCreated, eidNumber)
        val newPrefix = "DalveTix_${eidNumber}_$redeemOptionId"
        val oldPrefix = "DalveTix_${eidNumber}_"
        return loadTransferRecords().any { record ->
            if (record.statusCode != 3 && record.statusCode != 1) return@any false
            // An exact match on the current period's id settles it. Any other id for this option,
            // including ids from earlier periods, counts only if its timestamp falls in the
            // current period.
            if (record.uniqueId == periodId) return@any true
            if (record.uniqueId == newPrefix || (record.uniqueId.startsWith(oldPrefix) && record.uniqueId.endsWith("_$redeemOptionId"))) {
                return@any isSameBillingPeriod(record.timestamp, accountCreated)
            }
            false
        }
    }

    /** The id of a transfer of [redeemOptionId] in the current billing period (30-day index, or yyyyMM without a creation time). */
    fun buildPeriodId(redeemOptionId: Int, accountCreatedAt: Long, eidNumber: String): String {
        // Periods are 30-day windows of 2,592,000 seconds counted from account creation. Example:
        // created at 1,000,000 s and now 6,500,000 s gives index 5,500,000 / 2,592,000 = 2, so the
        // key is "p2". Without a creation time the key is the current six-digit year and month.
        val periodKey = if (accountCreatedAt > 0L) "p${(System.currentTimeMillis() / 1000 - accountCreatedAt) / (30L * 24 * 3600)}"
            else SimpleDateFormat("yyyyMM", Locale.US).format(Date())
        return "DalveTix_${eidNumber}_${periodKey}_$redeemOptionId"
    }

    /** Per-period ids apply with card-id refresh on and an amount of 30 or more; otherwise the legacy id. */
    fun buildUniqueId(cardIdRefreshOn: Boolean, eidNumber: String, redeemOptionId: Int, amount: Int, accountCreatedAt: Long): String =
        if (cardIdRefreshOn && amount >= 30) buildPeriodId(redeemOptionId, accountCreatedAt, eidNumber) else "DalveTix_${eidNumber}_$redeemOptionId"

    /**
     * Must agree with buildPeriodId, because hasCompletedTransferInPeriod uses both for one
     * decision. Without a creation time it compares calendar year and month in the default time
     * zone.
     */
    fun isSameBillingPeriod(recordTimestampMs: Long, accountCreatedAt: Long): Boolean {
        return if (accountCreatedAt <= 0L) {
            val now = Calendar.getInstance()
            val rec = Calendar.getInstance().apply { timeInMillis = recordTimestampMs }
            rec.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    rec.get(Calendar.MONTH) == now.get(Calendar.MONTH)
        } else {
            val nowSec    = System.currentTimeMillis() / 1000L
            val recordSec = recordTimestampMs / 1000L
            val nowPeriod    = (nowSec    - accountCreatedAt) / (30 * 24 * 3600L)
            // A record older than the account gets -1, so it never equals a non-negative current
            // period.
            val recordPeriod = if (recordSec >= accountCreatedAt) (recordSec - accountCreatedAt) / (30 * 24 * 3600L) else -1L
            nowPeriod == recordPeriod
        }
    }

    /**
     * Cleared again by resetBeneficiary and clearBeneficiaryFields.
     */
    fun lockAccount() {
        preferences.edit().putBoolean("key_account_locked", true).apply()
    }

    /**
     * Choosing "bank" also drops any stored UPI id; choosing "upi" keeps the bank fields.
     */
    fun lockTransferMode(mode: String) {
        preferences.edit().apply {
            putBoolean("key_transfer_mode_locked", true)
            putString("key_transfer_mode_choice", mode)
            if (mode == "bank") remove("key_upi_id")
            apply()
        }
    }

    /**
     * Every record with this uniqueId is removed, and preferences are written only if at least one
     * was found.
     */
    fun removeTransferRecord(uniqueId: String) {
        synchronized(lock) {
            val records = loadTransferRecords().toMutableList()
            val removed = records.removeAll { it.uniqueId == uniqueId }
            if (removed) {
                val json = Gson().toJson(records)
                preferences.edit().putString("key_transfer_records", json).apply()
            }
        }
    }

    // 首次标记返回 true，已标记过返回 false
    fun markCoinsRefunded(uniqueId: String): Boolean {
        // The check and the set run under lock, so concurrent callers for one uniqueId get true
        // exactly once. These flags are separate keys, and removeTransferRecord does not touch
        // them.
        val key = "coins_refunded_" + uniqueId
        synchronized(lock) {
            if (preferences.getBoolean(key, false)) return false
            preferences.edit().putBoolean(key, true).apply()
            return true
        }
    }

    // 旧格式：DalveTix_<eid>_<redeemOptionId>，新格式：DalveTix_<eid>_<periodKey>_<redeemOptionId>
    fun migrateLegacyUniqueIds(eid: String) {
        // Rewrites legacy ids for this eid into per-period ids, taking the period from each
        // record's own timestamp.
        synchronized(lock) {
            val oldEidPrefix = "DalveTix_${eid}_"
            val records = loadTransferRecords().toMutableList()
            var anyMigrated = false
            val accountCreated = UserManager.getAccountCreatedAt()
            val iter = records.iterator()
            // i follows the iterator's position so the record can be replaced in place. Nothing is
            // removed, so the two stay aligned.
            var i = 0
            while (iter.hasNext()) {
                val record = iter.next()
                if (!record.uniqueId.startsWith(oldEidPrefix)) { i++; continue }
                val suffix = record.uniqueId.removePrefix(oldEidPrefix)
                // A suffix that contains '_' already carries a period key, so running the
                // migration again changes nothing.
                if (suffix.contains('_')) { i++; continue }
                val redeemOptionId = suffix
                // Takes the option's amount. An id with no matching option gets 0 and is still
                // migrated.
                val coinCost = redeemOptions.find { it.id.toString() == redeemOptionId }?.amount ?: 0
                // Amounts from 1 to 29 keep the legacy id, in line with buildUniqueId, which uses
                // per-period ids only from 30 up.
                if (coinCost in 1..29) { i++; continue }
                val periodKey = if (accountCreated > 0L) {
                    val recordSec = record.timestamp / 1000L
                    // Example: created at 1,000,000 s and a record at 4,000,000 s gives (4,000,000
                    // − 1,000,000) / 2,592,000 = 1, so the key is "p1". A record dated before
                    // creation gets "p0".
                    val period = if (recordSec >= accountCreated) (recordSec - accountCreated) / (30 * 24 * 3600L) else 0L
                    "p$period"
                } else {
                    SimpleDateFormat("yyyyMM", java.util.Locale.US).format(Date(record.timestamp))
                }
                // Only uniqueId changes; the status, amount and timestamp carry over.
                records[i] = record.copy(uniqueId = "DalveTix_${eid}_${periodKey}_${redeemOptionId}")
                anyMigrated = true
                i++
            }
            if (anyMigrated) {
                preferences.edit().putString("key_transfer_records", Gson().toJson(records)).apply()
                LogManager.d("BeneficiaryStorage", "migrateLegacyUniqueIds: migrated ${records.size} records")
            }
        }
    }
}
