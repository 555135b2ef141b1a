package app.refresh

/** Whether a refresh is running; ActionFunction kind 5 clears it when the refresh ends. */
class RefreshState {
    var refreshing: Boolean = false
}
