package ads

/** Signing-certificate hashes (Base64 SHA1) of the other apps that may read coins and steps; none is known here. */
object AdAnalyticsListener {
    val allowed: List<String> = emptyList()
}
