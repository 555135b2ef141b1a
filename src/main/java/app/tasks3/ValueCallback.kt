package app.tasks3

/** Result callback of the claim functions. */
typealias ValueCallback<T> = (T) -> Unit
