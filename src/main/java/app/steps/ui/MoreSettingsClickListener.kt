package app.steps.ui

import com.hs.steps.activity.MoreSettingsActivity

/**
 * Click handler of the settings screen: closes it or opens the about or contact page in a browser.
 */
class MoreSettingsClickListener(private val activity: MoreSettingsActivity, private val kind: Int) : (Any?) -> Any? {
    /**
     * Kind 0 closes the screen, kind 1 opens the about page, and any other kind opens the contact
     * page. Without an app that handles ACTION_VIEW, startActivity throws.
     */
    override fun invoke(p1: Any?): Any? {
        val view = p1 as android.view.View
        return when (kind) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://app.example/about.html")))
            }
            else -> {
                activity.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://app.example/contact.html")))
            }
        }
    }
}
