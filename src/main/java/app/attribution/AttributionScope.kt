package app.attribution

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Shared IO-dispatched scope; the supervisor job keeps one failing child from cancelling the
 * others.
 */
val AttributionScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
