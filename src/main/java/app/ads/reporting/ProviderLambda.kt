/*
 * Produces one value on demand for whichever zero-argument callback the kind chosen at
 * construction selects, so one class serves as every provider here and invoke returns Any? for the
 * caller to cast. Many kinds read shared state at call time, such as the coin balance, stored
 * preferences, the access token or the family bridge's counters. A few return constants or Unit,
 * and kind 10 starts background work. Kind 6 refreshes the access token over the network from the
 * stored refresh token. Any kind not listed, negatives included, returns 0.
 */
package app.ads.reporting

import android.content.Context
import app.beneficiary.BeneficiaryStorage
import app.config.ConfigManager
import app.steps2.StepUtils
import app.tasks3.TaskManager
import app.tasks3.TaskManagerInitAction
import com.android.billing.BillingManager
import com.android.log.LogManager
import com.android.network.NetworkManager
import com.android.user.model.RefreshTokenRequest
import com.hs.steps.utils.BeneficiaryStorage.TransferRecord
import com.dallavik.family.FamilySupportBridge
import com.dallavik.family.api.FamilyApiService
import storage.AppPreferences
import user.session.UserManager
import java.util.ArrayList
import kotlinx.coroutines.launch

/** Zero-argument providers; [kind] selects which value is produced. */
internal class ProviderLambda(private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                ConfigManager.isAuditVersion
            }
            1 -> {
                // A missing key reads as false.
                BeneficiaryStorage.preferences.getBoolean("key_family_bank_card_unlock_used", false)
            }
            2 -> {
                "com.dalvetix.carbon.tracker.reward"
            }
            // Kinds 3 and 8 both read the coin balance as it stands at call time.
            3 -> {
                TaskManager.coinBalance.get()
            }
            // Keeps transfer records whose statusCode is 4, 8 or 44, in their stored order, and
            // returns their amount strings; with no matches the list is empty.
            4 -> {
                val records = BeneficiaryStorage.loadTransferRecords()
                val filtered = ArrayList<TransferRecord>()
                for (r in records) {
                    val sc = r.statusCode
                    if (sc == 4 || sc == 8 || sc == 44) filtered.add(r)
                }
                val mapped = ArrayList<kotlin.String>(filtered.size)
                for (r in filtered) mapped.add(r.amount)
                mapped
            }
            5 -> {
                UserManager.getAccessToken()
            }
            // Every failure path, including a missing or empty refresh token, calls
            // handleRefreshFailure and returns null. Only a successful refresh saves the login and
            // returns the new access token.
            6 -> {
                val prefs = AppPreferences.sp
                val refreshToken = prefs.getString("refresh_token", "") ?: ""
                if (refreshToken.length == 0) {
                    UserManager.handleRefreshFailure()
                    null
                } else {
                    val prefs2 = AppPreferences.sp
                    val expiresIn = prefs2.getLong("refresh_token_expires_in", 0L)
                    // The stored expiry is compared directly with currentTimeMillis, so it holds
                    // an absolute time in milliseconds; a missing value reads as 0 and counts as
                    // expired.
                    if (System.currentTimeMillis() >= expiresIn) {
                        UserManager.handleRefreshFailure()
                        null
                    } else try {
                        val api = UserManager.api.value
                        val request = RefreshTokenRequest(refreshToken)
                        // execute() runs the request synchronously, so this kind blocks its
                        // caller's thread until the server answers or the call throws.
                        val response = api.refreshTokenCall(request).execute()
                        if (!response.isSuccessful) {
                            UserManager.handleRefreshFailure()
                            null
                        } else {
                            val body = response.body()
                            if (body != null && body.isSuccess && body.data != null) {
                                UserManager.saveLogin(body.data!!)
                                body.data!!.access_token
                            } else {
                                UserManager.handleRefreshFailure()
                                null
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // Only Exception subclasses are caught here; an Error still propagates.
                        LogManager.e("UserManager", "Token refresh failed: " + e.message)
                        UserManager.handleRefreshFailure()
                        null
                    }
                }
            }
            7 -> {
                "1.0.9"
            }
            8 -> {
                TaskManager.coinBalance.get()
            }
            9 -> {
                BillingManager.isSubscribed()
            }
            10 -> {
                // Starts the init action on TaskManager's scope and returns Unit at once, without
                // waiting for it to finish.
                TaskManager.scope.launch { TaskManagerInitAction()() }
                Unit
            }
            11 -> {
                172800L
            }
            12 -> {
                // Each call builds a new formatter in the device's default locale.
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
            }
            13 -> {
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault())
            }
            14 -> {
                TaskManager.appContext.getSharedPreferences("TaskStepPrefsMain", Context.MODE_PRIVATE)
            }
            15 -> {
                // Mode 0 is the same as MODE_PRIVATE, but this file name differs from the one kind
                // 14 uses.
                TaskManager.appContext.getSharedPreferences("TaskStepPrefs", 0)
            }
            16 -> {
                Unit
            }
            17 -> {
                // Kinds 17 and 18 return the same preferences file.
                StepUtils.getInstance().getSharedPreferences("AppMainPrefs", 0)
            }
            18 -> {
                StepUtils.getInstance().getSharedPreferences("AppMainPrefs", 0)
            }
            19 -> {
                "walk_" + StepUtils.getInstance().androidId
            }
            20 -> {
                Unit
            }
            21 -> {
                NetworkManager.mainRetrofit.create(FamilyApiService::class.java)
            }
            22 -> {
                0L
            }
            23 -> {
                ""
            }
            24 -> {
                false
            }
            25 -> {
                FamilySupportBridge.getPendingCount()
            }
            26 -> {
                FamilySupportBridge.getCoinTotal()
            }
            27 -> {
                FamilySupportBridge.getCurrentUserId()
            }
            28 -> {
                ""
            }
            else -> {
                0
            }
        }
    }
}
