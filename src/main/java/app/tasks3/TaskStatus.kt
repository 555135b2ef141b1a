package app.tasks3

/** Stored by name in user_tasks.status. */
enum class TaskStatus { ACTIVE, COMPLETED, CLAIMED }
