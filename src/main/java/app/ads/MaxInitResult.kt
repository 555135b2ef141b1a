package app.ads

/** Outcome of AdManager.ensureMaxInitialized. */
enum class MaxInitResult { READY, NEED_RESTART, FAILED }
