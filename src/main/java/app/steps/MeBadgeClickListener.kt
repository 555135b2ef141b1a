/*
 * Click handler for the two badge entries on the Me screen, chosen by the index fixed at
 * construction. Index 0 takes the family path and every other index takes the community path. Each
 * path stores a visited flag in the earns_badges preferences, hides its badge and then opens its
 * screen.
 */
package app.steps

import android.content.Intent
import android.view.View
import androidx.core.content.edit
import app.tasks3.ValueCallback
import com.android.core.family.FamilySupport
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.CommunitySquareActivity

class MeBadgeClickListener(private val fragment: MeFragment, private val view: View,
                           private val index: Int) : ValueCallback<View> {
    override fun invoke(it: View) {
        when {
            index == 0 -> {
                val prefs = fragment.requireContext().getSharedPreferences("earns_badges", 0)
                // The edit extension applies the change without blocking, so the flag is queued
                // before navigation begins.
                prefs.edit { putBoolean("family_visited", true) }
                // The badge is looked up in the view passed at construction, not in the clicked
                // view, and the non-null call throws if the id is absent.
                this.view.findViewById<View>(R.id.view_me_family_badge).visibility = View.GONE
                FamilySupport.launchActivity(fragment.requireContext())
            }
            else -> {
                val prefs = fragment.requireContext().getSharedPreferences("earns_badges", 0)
                prefs.edit { putBoolean("community_visited", true) }
                this.view.findViewById<View>(R.id.view_me_community_badge).visibility = View.GONE
                fragment.startActivity(Intent(fragment.requireContext(), CommunitySquareActivity::class.java))
            }
        }
    }
}
