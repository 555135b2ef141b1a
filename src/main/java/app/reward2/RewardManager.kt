/*
 * Keeps the coin balance and a local ledger of every change, and uploads that ledger to the
 * server. recordReward and recordRewardAsync change the balance under balanceLock through
 * addPoints, write a pending_rewards row with sync_status 0, and then fire analytics and follow-up
 * jobs through trackAndNotify. syncPendingRecords uploads pending rows in batches and marks the
 * rows the server acknowledged. applyPendingGrants pulls server grants, skips already-seen ids
 * using SharedPreferences, records the new ones as rewards and then syncs. init must run first,
 * and the providers and callbacks return empty values until the application assigns them.
 */
package app.reward2

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.analytics.EventTracker
import app.balance.BalanceAccessor
import app.beneficiary.PendingRedeemJob
import app.db.StepDatabaseHelper
import app.tasks3.TaskManager
import app.tasks3.coinSyncTask
import app.tasks3.counterReadTask
import app.util.normalizeSource
import com.android.coin.CoinGrant
import com.android.coin.RewardBatchRequest
import com.android.coin.RewardBatchResponse
import com.android.coin.RewardHistoryData
import com.android.coin.RewardUploadRecord
import com.android.core.family.FamilySupport
import com.android.log.LogManager
import com.android.network.NetworkManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex

object RewardManager
{
	private const val TAG = "RewardManager"
	
	// Time in ms of the last grant fetch that returned a grant list, used for the 60 s cooldown in
	// applyPendingGrants. It starts at 0, so the first call always passes the cooldown check.
	@Volatile
	internal var lastSyncTime = 0L
	
	// Also serves as the init flag, since the public entry points check ::dbHelper.isInitialized
	// and return early when it is false.
	internal lateinit var dbHelper: StepDatabaseHelper
	internal lateinit var api: RewardApi
	// Only ever read as a bare expression, which throws UninitializedPropertyAccessException if
	// init has not run.
	internal lateinit var balanceAccessor: BalanceAccessor
	// Holds the string set "applied_grant_ids" and one boolean "ad_value_applied_<grantId>" per
	// grant, so grant dedup survives restarts.
	private lateinit var appliedGrantsPrefs: SharedPreferences
	
	/** Opens the ledger database and the coin API; the providers and callbacks below are set by the application. */
	fun init(context: Context)
	{
		// Every row this object writes or reads lives in the pending_rewards table of this
		// database.
		dbHelper = StepDatabaseHelper(context, "reward_records.db", null, 6, 2)
		api = NetworkManager.createMainService()
		balanceAccessor = TaskManager.coinBalance::get
		appliedGrantsPrefs = context.getSharedPreferences("applied_grants", Context.MODE_PRIVATE)
	}
	
	/**
	 * Callback 所有外部依赖，避免硬编码调用。
	 */
	var userIdProvider : () -> String = { "" }
	var clientIdProvider : () -> String = { "" }
	// Its value is stored as total_earned by both record paths and is also sent as the ratio of
	// each upload batch.
	var ratioProvider : () -> Int = { 0 }
	// Read at upload time for every record as totalAdValue, so a batch carries the total current
	// when it is queried, not the total from when each row was written.
	var adValueProvider : () -> Double = { 0.0 }
	// Read once per inserted row, as a snapshot stored in ad_available.
	var adAvailableProvider : () -> Double = { 0.0 }
	
	
	// SupervisorJob keeps one failed launch from cancelling the other work in this scope.
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	// Used only with tryLock, so a second concurrent sync skips instead of waiting.
	private val syncMutex = Mutex()
	
	// Used only with tryLock, so overlapping grant fetches skip instead of queueing.
	private val grantMutex = Mutex()
	// Guards the read-modify-write of the coin balance in addPoints.
	private val balanceLock = Any()
	
	// 外部注入的回调
	var adValueCallback: ((Double) -> Unit)? = null
	// Called with the event name, the property map and the amount as a Float; its return value is
	// ignored.
	var eventTracker: ((Any?, Any?, Any?) -> Any?)? = null
	
	/** 将超过 Int.MAX_VALUE 的 amount 截为 Int.MAX_VALUE，无变化时返回原数据 */
	fun clampAmounts(data: RewardHistoryData): RewardHistoryData
	{
		val records = data.records
		var changed = false
		// For example, an amount of 3_000_000_000 becomes 2147483647, while amounts at or below
		// the limit pass through as the same object.
		val updated = records.map { record ->
			if (record.amount > Int.MAX_VALUE)
			{
				changed = true
				record.copy(amount = Int.MAX_VALUE.toLong())
			}
			else record
		}
		// When nothing was clamped, the original instance is returned rather than a copy.
		return if (changed) data.copy(records = updated) else data
	}
	
	
	// Takes no lock itself; syncPendingRecords wraps it in syncMutex. If the query throws, nothing
	// is uploaded and every row stays at sync_status 0.
	internal suspend fun uploadPendingBatches()
	{
		// 1. 查询所有 sync_status=0 的积分记录
		val records: List<RewardUploadRecord> = try
		{
			queryPendingRecords()
		} catch (e: Exception)
		{
			LogManager.e(TAG, "queryPendingRecords failed: ${e.javaClass.simpleName} ${e.message}", e)
			return
		}
		
		if (records.isEmpty())
		{
			LogManager.d(TAG, "No pending records to sync")
			return
		}
		
		LogManager.d(TAG, "Found ${records.size} pending records, uploading...")
		
		// 2. 分批上传（每批最多 200 条）
		for (batch in records.chunked(200))
		{
			try
			{
				// The client id and ratio are read again for each batch.
				val request = RewardBatchRequest(
					clientIdProvider(),
					ratioProvider(),
					batch
				)
				
				val response = api.postRecordBatch(request)
				handleBatchResponse(response)
			}
			catch (e: Exception)
			{
				LogManager.e(TAG, "Batch upload failed: ${e.javaClass.simpleName} ${e.message}", e)
			}
		}
	}
	
	// A non-success response marks nothing, so the whole batch is retried on a later sync.
	private fun handleBatchResponse(response: RewardBatchResponse)
	{
		if (!response.isSuccess())
		{
			LogManager.w(TAG, "Batch upload failed: code=${response.code} msg=${response.msg}, will retry later")
			return
		}
		
		val data = response.data
		// Both "inserted" and "duplicated" count as synced, since either way the server holds the
		// row. Each localId is matched against record_id.
		val syncedIds = data?.results
			?.filter { it.status == "inserted" || it.status == "duplicated" }
			?.map { it.localId }
			?: emptyList()
		
		if (syncedIds.isNotEmpty())
		{
			markRecordsSynced(syncedIds)
		}
		
		// These counts are only logged; a missing failed count is shown as 0.
		val failed     = data?.failed ?: 0
		val inserted   = data?.inserted
		val duplicated = data?.duplicated
		
		LogManager.d(TAG, "Batch synced: inserted=$inserted, duplicated=$duplicated, failed=$failed")
		
		// 失败的保持 sync_status=0，下次重试
	}
	
	/** 后台线程获取远程积分历史 */
	suspend fun fetchHistoryOnIo(page: Int) = withContext(Dispatchers.IO) {
		// Remote history pages hold 20 entries.
		RemoteRewardHistoryFetcher(page, 20).fetch()
	}
	
	/** 后台线程获取本地积分历史 */
	suspend fun fetchOnIo(page: Int) = withContext(Dispatchers.IO) {
		LocalRewardHistoryLoader(page).load()
	}
	
	/** 后台线程获取本地消费记录 */
	suspend fun getSpendHistory(page: Int, pageSize: Int) = withContext(Dispatchers.IO) { LocalSpendHistoryLoader(page, pageSize).load() }
	
	/** 写入一条待同步的积分记录（sync_status=0） */
	private fun insertPendingRecord(
		source      : String,
		amount      : Int,
		balance     : Int,
		claimType   : String,
		adValue     : Double,
		relatedId   : String?,
		description : String,
		type        : String,
		totalEarned : Int,
		grantId     : String?,
	)
	{
		// Each row gets a fresh UUID record_id, the current time and sync_status 0. The write runs
		// on the caller's thread, so callers move it onto IO themselves.
		val adAvailable = adAvailableProvider()
		// The server echoes this id back as localId, and markRecordsSynced uses it to flip the
		// row.
		val recordId = UUID.randomUUID().toString()
		val db = dbHelper.writableDatabase
		val values = ContentValues().apply {
			put("record_id", recordId)
			put("user_id", userIdProvider())
			put("type", type)
			put("amount", amount)
			put("source", source)
			put("claim_type", claimType)
			put("ad_value", adValue)
			put("ad_available", adAvailable)
			put("balance", balance)
			put("timestamp", System.currentTimeMillis())
			put("related_id", relatedId)
			put("description", description)
			put("sync_status", 0)
			put("total_earned", totalEarned)
			put("grant_id", grantId)
		}
		db.insert("pending_rewards", null, values)
		LogManager.d(TAG, "Recorded reward: source=$source, points=$amount, type=$type, balance=$balance, recordId=$recordId")
	}
	
	/** 直接写入一条记录（不改余额），参数顺序同补发记录 */
	fun recordRewardRow(type: String, amount: Int, balance: Int, mode: String, displayAmount: Double, grantId: String?, description: String, claimType: String, eventRate: Int, relatedId: String?) =
		insertPendingRecord(type, amount, balance, mode, displayAmount, relatedId, description, claimType, eventRate, grantId)
	
	// The stored set is copied into a new mutable set before adding, since the set returned by
	// SharedPreferences should not be changed in place. commit writes synchronously, so the mark
	// is on disk before the grant's coins are recorded.
	fun markGrantApplied(grantId: String)
	{
		val ids = appliedGrantsPrefs.getStringSet("applied_grant_ids", emptySet())?.toMutableSet() ?: mutableSetOf()
		ids.add(grantId)
		appliedGrantsPrefs.edit().putStringSet("applied_grant_ids", ids).commit()
	}
	
	// One flag per grant, separate from the applied-id set, so the ad value can be applied or
	// repaired on its own.
	fun markAdValueApplied(grantId: String)
	{
		appliedGrantsPrefs.edit().putBoolean("ad_value_applied_$grantId", true).commit()
	}
	
	// All updates run in one transaction, so either every listed row becomes 1 or none does. An id
	// with no matching row updates nothing.
	private fun markRecordsSynced(recordIds: List<String>)
	{
		val db = dbHelper.writableDatabase
		val values = ContentValues().apply { put("sync_status", 1) }
		
		db.beginTransaction()
		try
		{
			for (recordId in recordIds)
			{
				db.update("pending_rewards", values, "record_id = ?", arrayOf(recordId))
			}
			db.setTransactionSuccessful()
		}
		finally
		{
			db.endTransaction()
		}
	}
	
	// Returns every row still at sync_status 0, oldest first.
	private fun queryPendingRecords(): ArrayList<RewardUploadRecord>
	{
		val list = ArrayList<RewardUploadRecord>()
		val db: SQLiteDatabase = dbHelper.readableDatabase
		db.query("pending_rewards", null, "sync_status = ?", arrayOf("0"), null, null, "timestamp ASC")
			.use { cursor: Cursor ->
				while (cursor.moveToNext())
				{
					// getColumnIndex returns -1 when the column is absent, and grant_id then
					// uploads as null.
					val grantIdColumnIndex = cursor.getColumnIndex("grant_id")
					
					// 兼容旧schema：如果该列存在才读取，否则为0
					val adAvailableColumnIndex = cursor.getColumnIndex("ad_available")
					
					// A null type falls back to "EARN", the source goes through normalizeSource,
					// and ad_available defaults to 0.0 when its column is missing.
					list.add(
						RewardUploadRecord(
							recordId     = cursor.getString(cursor.getColumnIndexOrThrow("record_id")),
							type         = cursor.getString(cursor.getColumnIndexOrThrow("type")) ?: "EARN",
							amount       = cursor.getInt(cursor.getColumnIndexOrThrow("amount")),
							source       = cursor.getString(cursor.getColumnIndexOrThrow("source")).normalizeSource(),
							sourceId     = cursor.getString(cursor.getColumnIndexOrThrow("related_id")),
							description  = cursor.getString(cursor.getColumnIndexOrThrow("description")),
							claimType    = cursor.getString(cursor.getColumnIndexOrThrow("claim_type")),
							adValue      = cursor.getDouble(cursor.getColumnIndexOrThrow("ad_value")),
							totalAdValue = adValueProvider(),
							balanceAfter = cursor.getInt(cursor.getColumnIndexOrThrow("balance")),
							timestamp    = cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
							totalEarned  = cursor.getInt(cursor.getColumnIndexOrThrow("total_earned")),
							grantId      = if (grantIdColumnIndex >= 0) cursor.getString(grantIdColumnIndex) else null,
							adAvailable  = if (adAvailableColumnIndex >=0) cursor.getDouble(adAvailableColumnIndex) else 0.0,
						)
					)
				}
			}
		return list
	}
	
	
	/**
	 * 记录积分变化（异步版本，返回更新后的余额）
	 * 使用 balanceLock 保证原子性
	 */
	fun recordRewardAsync(
		source      : String, //激励来源
		amount      : Int, //本次变化量：正值增加，负值减少
		adValue     : Double = 0.0, // 广告收益
		relatedId   : String? = null, // 关联ID
		description : String, // 记录描述
		type        : String, // 记录类型：EARN/SPEND
		metaExtra : Map<String, Any?> = emptyMap(), // 附加到埋点事件的属性
	): Int
	{
		// Before init this returns 0 and neither changes the balance nor writes a row.
		if (!::dbHelper.isInitialized)
		{
			LogManager.e(TAG, "recordRewardAsync called before init()! source=$source, points=$amount")
			return 0
		}
		// 原子操作：更新余额
		val (old, new) = addPoints(amount)
		// Captured before the launch, so the row stores the ratio from call time.
		val ratio = ratioProvider()
		// 本地写库异步执行
		scope.launch {
			// The row is written in the background after the balance has already changed, and the
			// function returns without waiting. No sync is started here, so the row uploads on the
			// next syncPendingRecords call.
			insertPendingRecord(source, amount, new, "NORMAL", adValue, relatedId, description, type, ratio, null)
		}
		// 写库失败不影响上报
		try
		{
			// Tracking errors are only logged, and the new balance is still returned.
			trackAndNotify(old, new, source, amount, "NORMAL", adValue, metaExtra)
		}
		catch (t: Exception)
		{
			LogManager.e(TAG, "trackAndNotify failed: ${t.javaClass.simpleName} ${t.message}", t)
		}
		return new
	}
	
	/** 统一埋点 + 里程碑上报 + 家庭同步触发 */
	private fun trackAndNotify(
		before    : Int,
		after     : Int,
		source    : String,
		amount    : Int,
		claimType : String,
		adValue   : Double,
		extras    : Map<String, Any?>,
	)
	{
		// The running ad total is reported next to this change.
		val ad = adValueProvider()
		val ba = mutableMapOf<String, Any?>(
			"coin_source"  to source.lowercase(),
			"coin_amount"  to amount,
			"coin_balance" to after,
			"claim_type"   to claimType,
		)
		// Extras are merged over the base keys and can replace them, but the two ad_revenue keys
		// are set afterwards, so extras cannot override those.
		ba.putAll(extras)
		// Six decimals, so for example 0.0125 is sent as "0.012500".
		ba["ad_revenue_change"] = "%.6f".format(adValue) //监控广告收益变化值
		ba["ad_revenue_total"] = "%.6f".format(ad) //监控总广告收益池
		eventTracker?.invoke("coin_balance_changed", ba, amount.toFloat())
		
		// 未初始化时抛出异常
		balanceAccessor
		// 余额增加时：里程碑上报，并异步触发待提交任务与家庭同步
		if (after > before && !setOf("EXCHANGE_REFUND", "EXCHANGE", "FAMILY_SYNC", "FAMILY_CREATE", "FAMILY_JOIN").contains(source))
		{
			// Only increases from sources outside the exchange and family set reach here. Each
			// threshold crossed fires once, so a jump from 1900 to 5100 reports both 2000 and
			// 5000.
			val milestones = listOf(2000, 5000, 8000, 10000)
			val firstInstall = TaskManager.appContext.packageManager
				.getPackageInfo(TaskManager.appContext.packageName, 0).firstInstallTime
			// Whole days by integer division, so 36 hours since install counts as 1.
			val daysSinceInstall = ((System.currentTimeMillis() - firstInstall) / 86400000L).toInt()
			for (milestone in milestones)
			{
				if (before < milestone && after >= milestone)
				{
					EventTracker.trackFunnelStep(
						"coin_milestone_${milestone}", "coin_milestone", mapOf(
							"milestone" to milestone,
							"coin_balance" to after,
							"days_since_install" to daysSinceInstall,
						))
				}
			}
			
			// Started on every qualifying increase, not only when a milestone is crossed.
			TaskManager.scope.launch(Dispatchers.IO) {
				PendingRedeemJob(null, null).run()
			}
			// Family coin sync only runs for non-leader members with auto-submit on, when
			// canAutoSync allows it.
			if (FamilySupport.isMember && !FamilySupport.isLeader && FamilySupport.isAutoSubmitEnabled && FamilySupport.canAutoSync())
			{
				TaskManager.scope.launch { coinSyncTask() }
			}
		}
	}
	
	// Returns the balance before and after the change. The result is floored at 0, so a balance of
	// 30 with amount -50 becomes 0 and the method returns (30, 0).
	private fun addPoints(
		amount: Int,
	): Pair<Int, Int>
	{
		synchronized(balanceLock) {
			// 未初始化时抛出异常
			balanceAccessor
			// Reading and setting inside one synchronized block keeps two concurrent calls from
			// both starting from the same old value.
			val old = TaskManager.coinBalance.get()
			val new = (old + amount).let { if (it < 0) 0 else it }
			balanceAccessor
			TaskManager.coinBalance.set(new)
			// postValue lets this run from any thread, including the IO workers.
			TaskManager.claimLive.postValue(new)
			// A counter read task is launched after every balance change.
			TaskManager.scope.launch { counterReadTask() }
			return Pair(old, new)
		}
	}
	
	/**
	 * 拉取后台积分补发记录，去重后写入本地并上报。
	 */
	suspend fun applyPendingGrants()
	{
		// Does nothing before init.
		if (!::dbHelper.isInitialized) return
		
		// 防重复调用：60秒内不重复拉取
		val now = System.currentTimeMillis()
		// With lastSyncTime only moved on a fetch that returns a grant list, a failed fetch is
		// never throttled.
		if (now - lastSyncTime < 60_000L)
		{
			LogManager.d(TAG, "Grant fetch skipped: within cooldown (${(now - lastSyncTime) / 1000}s ago)")
			return
		}
		
		// tryLock returns at once, so a second concurrent caller exits.
		if (!grantMutex.tryLock())
		{
			LogManager.d(TAG, "Grant apply already in progress, skipping")
			return
		}
		try
		{
			// A thrown call, null data or null grants returns from the function, and finally still
			// unlocks. An empty list counts as success and starts the cooldown.
			val grants = withContext(Dispatchers.IO) {
				try
				{
					api.fetchPendingGrants().data?.grants
						?.also {
							lastSyncTime = System.currentTimeMillis()
							LogManager.d(TAG, "Grant fetch succeeded: ${it.size} grant(s)")
						}
				}
				catch (e: Exception)
				{
					LogManager.d(TAG, "Grant fetch failed: ${e.message}")
					null
				}
			} ?: return
			
			if (grants.isNotEmpty())
			{
				LogManager.d(TAG, "Found ${grants.size} pending grant(s)")
				for (grant in grants)
				{
					// 防重复：grantId 不在已应用列表中才写入
					val appliedIds = appliedGrantsPrefs.getStringSet("applied_grant_ids", emptySet()) ?: emptySet()
					// The set is re-read for each grant, so ids marked earlier in this loop are
					// seen. An already-applied grant only goes through the repair actions and
					// never changes the balance again.
					if (appliedIds.contains(grant.grantId))
					{
						withContext(Dispatchers.IO) { RepairMissingRecordAction(grant).execute() }
						repairAdValue(grant)
						continue
					}
					
					// Marked before the coins are added, so a later fetch that returns the same
					// grant takes the repair path instead of paying it again.
					markGrantApplied(grant.grantId)
					
					val reason = grant.reason ?: "compensation"
					// Only a negative amount is a SPEND; zero is recorded as EARN.
					val type = if (grant.amount < 0) "SPEND" else "EARN"
					// The grant id is used as both relatedId and grantId. recordReward also
					// launches its own sync.
					recordReward(
						"COMPENSATION", grant.amount, "NORMAL", grant.value, grant.grantId, reason, type, emptyMap(), grant.grantId)
					applyAdValue(grant)
				}
				
				// If the sync launched by recordReward already holds syncMutex, this call returns
				// at once.
				syncPendingRecords()
			}
			else
			{
				LogManager.d(TAG, "No pending grants")
			}
		}
		finally
		{
			grantMutex.unlock()
		}
	}
	
	/** ad_value 修复：已记录补偿但 ad_value 未应用 */
	private fun repairAdValue(grant: CoinGrant)
	{
		// Only a positive value is applied, and the per-grant flag makes the callback fire at most
		// once for each grant. The before and after totals are read only for the log.
		if (grant.value > 0)
		{
			val adApplied = appliedGrantsPrefs.getBoolean("ad_value_applied_${grant.grantId}", false)
			if (!adApplied)
			{
				val before = adValueProvider()
				adValueCallback?.invoke(grant.value)
				markAdValueApplied(grant.grantId)
				val after = adValueProvider()
				LogManager.w(TAG, "Repaired adValue for grant ${grant.grantId}: ${"%.6f".format(before)} → ${"%.6f".format(after)}")
			}
		}
	}
	
	/** ad_value 正常应用 */
	private fun applyAdValue(grant: CoinGrant)
	{
		// Applies the same once-per-grant rule as repairAdValue; for a non-positive value, or one
		// already applied, nothing changes and only a log line is written.
		if (grant.value > 0)
		{
			val adApplied = appliedGrantsPrefs.getBoolean("ad_value_applied_${grant.grantId}", false)
			if (!adApplied)
			{
				val before = adValueProvider()
				adValueCallback?.invoke(grant.value)
				markAdValueApplied(grant.grantId)
				val after = adValueProvider()
				LogManager.d(TAG, "Applied grant ${grant.grantId}: +${grant.amount} coins, adValue ${"%.6f".format(before)} → ${"%.6f".format(after)}")
			}
			else
			{
				LogManager.d(TAG, "Applied grant ${grant.grantId}: +${grant.amount} coins, no adValue")
			}
		}
		else
		{
			LogManager.d(TAG, "Applied grant ${grant.grantId}: +${grant.amount} coins, no adValue")
		}
	}
	
	/**
	 * 记录积分变化（suspend 版本，可返回更新后的余额）
	 */
	suspend fun recordReward(
		source      : String, //激励来源
		amount      : Int, //本次变化量：正值增加，负值减少
		claimType   : String, // 领取类型
		adValue     : Double = 0.0, // 广告收益
		relatedId   : String? = null, // 关联ID
		description : String, // 记录描述
		type        : String = "EARN", // 记录类型：EARN/SPEND
		metaExtra : Map<String, Any?> = emptyMap(), // 附加到埋点事件的属性
		grantId     : String? = null // 补发记录ID
	): Int
	{
		// Unlike recordRewardAsync, this waits for the row to be written on IO before tracking,
		// and afterwards it launches a sync.
		if (!::dbHelper.isInitialized)
		{
			LogManager.e(TAG, "recordReward called before init()! source=$source, points=$amount")
			return 0
		}
		// Step 1: 更新余额
		val (old, new) = addPoints(amount)
		// Step 2: 本地持久化写库
		withContext(Dispatchers.IO) {
			// ratioProvider is read at write time and stored as total_earned.
			insertPendingRecord(source, amount, new, claimType, adValue, relatedId, description, type, ratioProvider(), grantId)
		}
		// Step 3: 上报，失败不影响返回值
		try
		{
			trackAndNotify(old, new, source, amount, claimType, adValue, metaExtra)
		}
		catch (t: Exception)
		{
			LogManager.e(TAG, "trackAndNotify failed: ${t.javaClass.simpleName} ${t.message}", t)
		}
		// 触发同步（异步，不阻塞）
		scope.launch { syncPendingRecords() }
		
		return new
	}
	
	/**
	 * 同步未上报的积分记录：读取 sync_status=0 的记录，按 200 条分批上传，
	 * 服务端返回 inserted/duplicated 的记录标记为已同步，其余下次重试。
	 */
	suspend fun syncPendingRecords()
	{
		// Does nothing before init.
		if (!::dbHelper.isInitialized) return
		
		// 防重复同步
		if (!syncMutex.tryLock())
		{
			LogManager.d(TAG, "Sync already in progress, skipping")
			return
		}
		try
		{
			// Uploads on IO while the lock is held, and the finally block releases the lock even
			// when the upload throws.
			withContext(Dispatchers.IO) {
				uploadPendingBatches()
			}
		}
		finally
		{
			syncMutex.unlock()
		}
	}
}
