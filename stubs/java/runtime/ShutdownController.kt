// Stand-in for Jetpack Compose runtime's recomposer (Compose is not in this build), under the name the
// first commit gives it: the lock its state changes hold, the cause it was closed with, its state.
package runtime

import kotlinx.coroutines.flow.MutableStateFlow

class ShutdownController {
    val stateLock = Any()
    var closeCause: Throwable? = null
    val state = MutableStateFlow(ControllerState.Inactive)
}
