package app.callback

/** A one-argument callback whose kind-dispatching implementations return their branch's result. */
typealias ValueCallback = (Any?) -> Any?
