package app.tasks3

/** What [TaskManager.init] takes from the application. */
class MeEditClickListener(
    val listener: (() -> Unit)?,
    val userIdProvider: () -> String,
    val autoMoveEnabled: Boolean,
)
