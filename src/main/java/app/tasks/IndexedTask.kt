package app.tasks

import app.steps.HealthTabsFragment

/** Work posted on a tab once it is laid out; [kind] 2 moves the health tabs' indicator under tab [index]. */
class IndexedTask(private val index: Int, private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        val fragment = target as HealthTabsFragment
        fragment.alignIndicatorTo(fragment.tabs[index])
    }
}
