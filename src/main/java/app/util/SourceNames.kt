package app.util

/** Reward sources are uploaded as upper-case names; a missing one is sent as UNKNOWN. */
fun String?.normalizeSource(): String = if (isNullOrBlank()) "UNKNOWN" else trim().uppercase()
