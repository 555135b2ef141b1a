package autostart

import factory.LazyFactory

/** The keep-alive flow's auto-start state for this process, read from its preferences at first use. */
object AutoStartStatus {
    var autoStartDone: Boolean = LazyFactory.prefs.done
}
