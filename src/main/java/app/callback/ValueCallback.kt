package app.callback

/** A callback that takes one value and may hand one back. */
typealias ValueCallback = (Any?) -> Any?
