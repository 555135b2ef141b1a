package app.server

/** The server's verdict on a purchase token: whether it is valid, and until when (ms, 0 unknown). */
data class SubscriptionStatus2(val valid: Boolean, val expiryTime: Long)
