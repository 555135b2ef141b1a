/*
 * Connects the host's FamilySupport callbacks to FamilyStore and answers FamilySupport.Provider
 * queries from stored preferences and one member-list API call. initialize should run first,
 * because isMember and fetchMembers read FamilyStore.prefs, which initialize assigns on its first
 * call. Where the host left a callback null, initialize puts in a local fallback that ignores its
 * input and returns 0. fetchMembers reads the saved group id, calls listGroupMembers and turns the
 * response envelope into FamilyMembersData, returning null on any failure.
 */
package com.dallavik.family

import android.content.Context
import android.content.Intent
import app.family.FamilyStore
import com.android.core.family.FamilyMembersData
import com.android.core.family.FamilySupport
import com.android.network.NetworkManager
import com.android.network.NetworkResult
import com.dallavik.family.api.FamilyApiService

/**
 * Bridges core-family's [FamilySupport] to this module's FamilyStore and FamilyActivity.
 */
object FamilySupportBridge : FamilySupport.Provider {

    /**
     * All callbacks are resolved before the guard, so a host-supplied one always wins over its
     * fallback; the three coin and inbox callbacks get no fallback and are stored as given.
     */
    fun initialize(context: Context) {
        val balanceProvider = FamilySupport.balanceProvider ?: ::getPendingCount
        val recordSpend = FamilySupport.recordSpend ?: ::recordSpendFallback
        val recordEarn = FamilySupport.recordEarn ?: ::recordEarnFallback
        val currentUserIdProvider = FamilySupport.currentUserIdProvider ?: ::getCurrentUserId
        val nicknameProvider = FamilySupport.nicknameProvider ?: { "" }
        val openInboxAction = FamilySupport.openInboxAction
        val coinValueProvider = FamilySupport.coinValueProvider
        val coinTotalProvider = FamilySupport.coinTotalProvider

        // One-time store setup; the suspend spend recorder is refreshed on every call
        if (!FamilyStore.initialized) {
            // The preferences file is private to the app and is bound only on the first call, so a
            // later call with another Context keeps the first one.
            FamilyStore.prefs = context.getSharedPreferences("dallavik_family", Context.MODE_PRIVATE)
            FamilyStore.balanceProvider = balanceProvider
            FamilyStore.recordSpend = recordSpend
            FamilyStore.recordEarn = recordEarn
            FamilyStore.currentUserIdProvider = currentUserIdProvider
            FamilyStore.currentNicknameProvider = nicknameProvider
            FamilyStore.onFamilyAction = openInboxAction
            FamilyStore.onSendAllAction = coinValueProvider
            FamilyStore.balanceSupplier = coinTotalProvider
            FamilyStore.initialized = true
        }
        FamilyStore.groupLoader = FamilySupport.recordSpendSuspend
    }

    // The fallbacks initialize uses for callbacks the host did not hand in.
    fun getPendingCount(): Long = 0

    fun getCoinTotal(): Long = 0

    fun getCurrentUserId(): Long = 0

    fun recordSpendFallback(source: String, amount: Int, description: String, value: Double): Int = 0

    fun recordEarnFallback(source: String, amount: Int, description: String, value: Double): Int = 0

    // ── Group state (delegated to FamilyStore) ───────────────────────────

    override fun isLeader(): Boolean = FamilyStore.isOwner()

    /**
     * Reads a stored flag that defaults to false when it was never written, while isLeader asks
     * FamilyStore.isOwner instead.
     */
    override fun isMember(): Boolean = FamilyStore.prefs.getBoolean("is_member", false)

    // ── Sync ─────────────────────────────────────────────────────────────

    override suspend fun syncAllCoins() {
        // no-op
    }

    /**
     * Both report false, and syncAllCoins does nothing, so this provider starts no coin sync of
     * its own.
     */
    override fun canAutoSync(): Boolean = false

    override fun isAutoSubmitEnabled(): Boolean = false

    // ── Invite ───────────────────────────────────────────────────────────

    override fun onInviteAccepted(groupId: String, groupName: String, avatarIndex: Int) {
        // Saves the accepted group with the fixed role "member"; saveGroupState takes the avatar
        // index before the id and name.
        FamilyStore.saveGroupState(avatarIndex, groupId, groupName, "member")
    }

    // ── Members ──────────────────────────────────────────────────────────

    override suspend fun fetchMembers(): FamilyMembersData? {
        // With no saved group id this returns null before building any network call.
        val groupId = FamilyStore.prefs.getString("group_id", null) ?: return null
        val api = NetworkManager.mainRetrofit.create(FamilyApiService::class.java)
        // Anything but a Success from safeApiCall, such as a failed or thrown request, gives null.
        return when (val result = NetworkResult.safeApiCall { api.listGroupMembers(groupId) }) {
            is NetworkResult.Success -> {
                val body = result.data
                // Both checks are needed: code 0 with a null data field still gives null, as does
                // any non-zero code.
                if (body.isSuccess && body.data != null) {
                    // Avatars that do not parse to 1..20 become 1, e.g. "0" or "abc" → 1;
                    // the group has 10 places.
                    FamilyMembersData(
                        members = body.data.members.map { m ->
                            com.android.core.family.FamilyMember(
                                avatar = m.avatar.toIntOrNull()?.takeIf { it in 1..20 } ?: 1,
                                isLeader = m.isOwner,
                            )
                        },
                        maxSize = 10,
                    )
                } else null
            }
            else -> null
        }
    }

    /**
     * Starts FamilyActivity from the given context with an explicit intent and no extras.
     */
    override fun launchActivity(context: Context) {
        context.startActivity(Intent(context, FamilyActivity::class.java))
    }
}
