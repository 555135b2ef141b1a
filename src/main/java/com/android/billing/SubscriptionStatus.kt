/*
 * Immutable subscription snapshot; an expiryTime of zero makes isSubscribed skip its expiry
 * checks.
 */
package com.android.billing

data class SubscriptionStatus(
    val isSubscribed: Boolean,
    val purchaseToken: String = "",
    val expiryTime: Long = 0L,
)
