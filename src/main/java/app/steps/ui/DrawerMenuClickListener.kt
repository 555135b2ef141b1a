/*
 * Handles drawer menu items as a function listener, with one fixed id per instance deciding the
 * action. Most entries close the drawer first and then start an activity, show a rating dialog, or
 * call onEditClicked on the activity's lazyTheme value. The tab entries and the fallback act
 * without closing the drawer.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import com.hs.steps.activity.AboutActivity
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.ProfileSettingsActivity
import com.hs.steps.activity.SettingsActivity
import com.dallavik.feedback.FeedbackHistoryActivity
import com.dallavik.feedback.QAActivity
import com.dallavik.ui.widget.RateUsDialog

/** Generic drawer menu item listener: dispatches by per-item id to different actions. */
class DrawerMenuClickListener(
    private val activity: MainActivity,
    private val id: Int
) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // The view is unused and the id alone decides. Any id not listed, meaning 12 or above or a
        // negative id, opens ProfileSettingsActivity.
        when (id) {
            0 -> {
                activity.drawerLayout.closeDrawers()
                activity.startActivity(
                    Intent(
                        activity,
                        SettingsActivity::class.java
                    )
                )
            }

            // Ids 1 to 6 map to tabs 0 to 5, which is the id minus one: id 4 selects tab 3. These
            // entries do not close the drawer here.
            1 -> activity.selectTab(0)
            2 -> activity.selectTab(1)
            3 -> activity.selectTab(2)
            4 -> activity.selectTab(3)
            5 -> activity.selectTab(4)
            6 -> activity.selectTab(5)
            7 -> {
                activity.drawerLayout.closeDrawers()
                RateUsDialog(activity).show()
            }

            8 -> {
                activity.drawerLayout.closeDrawers()
                // The feedback history screen is started with the boolean extra smart_start set to
                // true.
                activity.startActivity(
                    Intent(
                        activity,
                        FeedbackHistoryActivity::class.java
                    ).putExtra("smart_start", true)
                )
            }

            9 -> {
                activity.drawerLayout.closeDrawers()
                activity.startActivity(
                    Intent(
                        activity,
                        QAActivity::class.java
                    )
                )
            }

            10 -> {
                activity.drawerLayout.closeDrawers()
                activity.startActivity(Intent(activity, AboutActivity::class.java))
            }

            11 -> {
                activity.drawerLayout.closeDrawers()
                // onEditClicked runs only after the drawer has been closed.
                activity.lazyTheme.value.onEditClicked()
            }

            else -> activity.startActivity(
                Intent(
                    activity,
                    ProfileSettingsActivity::class.java
                )
            )
        }
    }


}
