package app.env

/** Settings of [com.android.rsk.GuardManager.init]: where its risk events are reported. */
data class GuardConfig(val onTrackEvent: ((eventName: String, params: Map<String, Any?>) -> Unit)? = null)
