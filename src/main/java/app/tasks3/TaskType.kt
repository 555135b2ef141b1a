package app.tasks3

/** Stored by name in user_tasks.type. */
enum class TaskType { DAILY, COIN_TIMER }
