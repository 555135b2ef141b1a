package app.steps.ui

import android.content.Intent
import android.view.View
import app.savedstate.ActionFunction
import com.hs.steps.activity.DailyGoalSettingsActivity
import com.hs.steps.activity.SettingsActivity

/** The settings screen's rows: 0 closes it, 1 opens the daily goal screen, any other deletes all data. */
class SettingsClickListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> activity.finish()
            1 -> activity.startActivity(Intent(activity, DailyGoalSettingsActivity::class.java))
            else -> ActionFunction(activity, 1)()
        }
    }
}
