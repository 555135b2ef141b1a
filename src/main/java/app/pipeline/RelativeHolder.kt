package app.pipeline

import app.common.LazyFactory

/** Keeps the [EcoWriteTask] that a position is given relative to. */
class RelativeHolder(val relativeTo: EcoWriteTask) : LazyFactory()
