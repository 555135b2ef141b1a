package app.state

/** Holds an active flag that a lifecycle observer (StateChangeObserver kind 1) clears. */
class ActiveStateHolder {
    private var active = true

    fun setActive(active: Boolean) {
        this.active = active
    }
}
