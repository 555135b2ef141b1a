/*
 * Connects the app to an optional family feature that is loaded by reflection at runtime. init
 * stores the app's callbacks in read-only public fields. It then looks up the bridge class's
 * Kotlin object INSTANCE, keeps it if it implements Provider, and calls its initialize(Context).
 * Every other query or action forwards to that provider. With no provider, flags read false,
 * fetchMembers returns null and actions do nothing.
 */
package com.android.core.family

import android.content.Context

object FamilySupport {

    private const val BRIDGE_CLASS = "com.dallavik.family.FamilySupportBridge"

    interface Provider {
        fun isMember(): Boolean
        fun isLeader(): Boolean
        fun canAutoSync(): Boolean
        fun isAutoSubmitEnabled(): Boolean
        fun onInviteAccepted(groupId: String, groupName: String, avatarIndex: Int)
        suspend fun syncAllCoins()
        suspend fun fetchMembers(): FamilyMembersData?
        fun launchActivity(context: Context)
    }

    /**
     * Assigned only inside init; null keeps the feature off and turns every forwarding call below
     * into a no-op.
     */
    private var provider: Provider? = null
    /**
     * These callbacks have private setters, so only init writes them, and each init call replaces
     * all of them.
     */
    var balanceProvider: Function0<Long>? = null
        private set
    var recordSpend: ((String, Int, String, Double) -> Unit)? = null
        private set
    var recordEarn: ((String, Int, String, Double) -> Unit)? = null
        private set
    var recordSpendSuspend: (suspend (String, Int, String, Double) -> Unit)? = null
        private set
    var currentUserIdProvider: Function0<Long>? = null
        private set
    var nicknameProvider: Function0<String>? = null
        private set
    var openInboxAction: Function1<Any, Boolean>? = null
        private set
    var coinValueProvider: Function1<Any, Boolean>? = null
        private set
    var coinTotalProvider: Function0<Long>? = null
        private set

    /**
     * Callbacks are stored before the reflection attempt, so they stay set even when the bridge
     * class is absent. A failed lookup on a repeat call leaves any earlier provider in place.
     */
    fun init(
        context: Context,
        balanceProvider: Function0<Long>,
        recordSpend: (String, Int, String, Double) -> Unit,
        recordEarn: (String, Int, String, Double) -> Unit,
        currentUserIdProvider: Function0<Long> = { 0L },
        nicknameProvider: Function0<String> = { "" },
        openInboxAction: Function1<Any, Boolean>? = null,
        coinValueProvider: Function1<Any, Boolean>? = null,
        coinTotalProvider: Function0<Long>? = null,
        recordSpendSuspend: (suspend (String, Int, String, Double) -> Unit)? = null
    ) {
        this.balanceProvider = balanceProvider
        this.recordSpend = recordSpend
        this.recordEarn = recordEarn
        this.recordSpendSuspend = recordSpendSuspend
        this.currentUserIdProvider = currentUserIdProvider
        this.nicknameProvider = nicknameProvider
        this.openInboxAction = openInboxAction
        this.coinValueProvider = coinValueProvider
        this.coinTotalProvider = coinTotalProvider
        try {
            val clazz = Class.forName(BRIDGE_CLASS)
            // INSTANCE is the static field Kotlin generates for an object declaration, so
            // get(null) reads it without a receiver.
            val instanceField = clazz.getDeclaredField("INSTANCE")
            val instance = instanceField.get(null)
            // An instance that does not implement Provider is ignored: provider stays unchanged
            // and initialize is not called.
            if (instance is Provider) {
                provider = instance
                // provider is set before initialize runs, so if initialize throws, the catch
                // swallows it and isEnabled still reports true.
                val initMethod = clazz.getMethod("initialize", Context::class.java)
                initMethod.invoke(instance, context)
            }
        } catch (_: Throwable) {
            // Class not present → feature disabled
        }
    }

    val isEnabled: Boolean get() = provider != null

    val isMember: Boolean get() = provider?.isMember() ?: false

    val isLeader: Boolean get() = provider?.isLeader() ?: false

    fun canAutoSync(): Boolean = provider?.canAutoSync() ?: false

    val isAutoSubmitEnabled: Boolean get() = provider?.isAutoSubmitEnabled() ?: false

    fun onInviteAccepted(groupId: String, groupName: String, avatarIndex: Int) {
        provider?.onInviteAccepted(groupId, groupName, avatarIndex)
    }

    suspend fun syncAllCoins() {
        provider?.syncAllCoins()
    }

    /**
     * Returns null both when no provider is loaded and when the provider itself returns null.
     */
    suspend fun fetchMembers(): FamilyMembersData? {
        return provider?.fetchMembers()
    }

    fun launchActivity(context: Context) {
        provider?.launchActivity(context)
    }
}
