/*
 * Process-wide singleton that holds the SharedPreferences used by the family code, along with
 * hooks and providers that other code assigns. The lateinit members, such as prefs,
 * balanceProvider, recordEarn, recordSpend and the user providers, must be set before their first
 * read, or Kotlin throws UninitializedPropertyAccessException. The nullable hooks may be null and
 * are checked at call time. Id lists are kept as comma-joined strings in prefs.
 */
package app.family

import android.content.SharedPreferences
import app.ads.reporting.ProviderLambda
import com.android.log.LogManager

/**
 * Family group shared state store (SharedPreferences + cross-class shared fields).
 */
object FamilyStore {

    @JvmField var inviteHandler: (() -> Unit)? = null

    @JvmField var groupStateHandler: (() -> Any?)? = null

    @JvmField var transferStateHandler: (() -> Any?)? = null

    @JvmField var sendAllHandler: ((Long) -> Number)? = null

    lateinit var prefs: SharedPreferences

    var initialized = false

    var groupLoader: (suspend (String, Int, String, Double) -> Unit)? = null

    var selectedAvatar = 0

    /** Avatar numbers to choose from (1 to 20) */
    val avatarIds = (1..20).toList()

    var penaltyCleared = false

    /** Host hook for the messages and join buttons, called with the family screen */
    var onFamilyAction: ((Any) -> Boolean)? = null

    /**
     * An unset role reads as an empty string, so a user without a stored role is never treated as
     * owner.
     */
    fun isOwner(): Boolean = prefs.getString("role", "") == "owner"

    lateinit var recordSpend: Function4<String, Int, String, Double, Any?>

    /**
     * Parses entries of the form id:value. For example, with "a:1.5,b:2" the id b gives 2.0. The
     * colon in the prefix keeps id a from matching "ab:3", and a missing id or an unparsable value
     * yields null.
     */
    fun getTransferValue(transferId: String): Double? =
        prefs.getString("transfer_values", "")
            ?.split(",")
            ?.firstOrNull { it.startsWith("$transferId:") }
            ?.substringAfter(":")
            ?.toDoubleOrNull()

    fun markTransferSpent(transferId: String) {
        // The list is read as a set, so marking an id twice stores it once, and blank pieces from
        // an empty string are dropped.
        val existing = prefs.getString("spent_transfer_ids", "")
            ?.split(",")?.filter { it.isNotBlank() }?.toMutableSet() ?: mutableSetOf()
        existing.add(transferId)
        prefs.edit().putString("spent_transfer_ids", existing.joinToString(",")).apply()
    }

    // ---- Shared state ----

    fun saveGroupState(avatarIndex: Int, groupId: String, groupName: String, role: String) {
        // All five keys go through one editor and are written with apply, which updates memory at
        // once and disk in the background. The avatar index is stored as a string.
        prefs.edit().apply {
            putString("group_id", groupId); putString("group_name", groupName)
            putString("group_avatar", avatarIndex.toString()); putString("role", role)
            putBoolean("is_member", true); apply()
        }
        LogManager.d("FamilyManager", "Group state saved: id=$groupId, name=$groupName, role=$role")
    }

    lateinit var balanceProvider: Function0<Number>

    var onEarned: ((Any?) -> Any)? = null

    var onSpent: ((Any?) -> Any)? = null

    lateinit var recordEarn: Function4<String, Int, String, Double, Any?>

    var onSendAllAction: ((Any) -> Boolean)? = null

    var defaultActionA: Function0<Any?> = ProviderLambda(22)

    var defaultActionB: Function0<Any?> = ProviderLambda(23)

    var defaultActionC: Function0<Any?> = ProviderLambda(24)

    var onJoinAction: ((Long) -> Double)? = null

    var balanceSupplier: Function0<Number?>? = null

    var avatarSelector: (() -> Unit)? = null

    /** The signed-in user's id and nickname, set by the family bridge. */
    lateinit var currentUserIdProvider: () -> Long

    lateinit var currentNicknameProvider: () -> CharSequence
}
