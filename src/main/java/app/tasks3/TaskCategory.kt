package app.tasks3

/** Stored by name in user_tasks.category. */
enum class TaskCategory { STEP, WATER, COIN }
