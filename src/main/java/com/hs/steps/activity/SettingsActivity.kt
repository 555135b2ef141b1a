/*
 * Builds the settings screen. It inflates activity_settings, checks that the back arrow,
 * daily-goal row, delete-all row and notification switch exist, wraps them in EcoPrefs and shows
 * it. Each clickable view gets its own SettingsClickListener instance, told apart only by the
 * integer passed with it. The switch reports to a CheckedChangeDispatcher.
 */
package com.hs.steps.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import app.steps.ui.CheckedChangeDispatcher
import app.steps.ui.SettingsClickListener
import app.work.EcoPrefs
import app.work.ViewFinder
import com.dalvetix.carbon.tracker.reward.R

class SettingsActivity : BaseActivity() {

    lateinit var binding:EcoPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_settings, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        @Suppress("UNCHECKED_CAST")
        fun <T : View> findRequired(id: Int): T =
            ViewFinder.findChildViewById(id, view) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val ivBack = findRequired<ImageView>(R.id.iv_back)
        val llDailyGoalSettings = findRequired<LinearLayout>(R.id.ll_daily_goal_settings)
        val llDeleteAllData = findRequired<LinearLayout>(R.id.ll_delete_all_data)
        val switchNotification = findRequired<SwitchCompat>(R.id.switch_notification)
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        binding = EcoPrefs(view as LinearLayout, ivBack, llDailyGoalSettings, llDeleteAllData, switchNotification)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener(SettingsClickListener(this,0))
        binding.llDailyGoalSettings.setOnClickListener(SettingsClickListener(this,1))
        binding.llDeleteAllData.setOnClickListener(SettingsClickListener(this,2))
        // The listener is attached after inflation, so any checked state set by the layout does
        // not reach the dispatcher. Only later toggles do.
        binding.switchNotification.setOnCheckedChangeListener(
            CheckedChangeDispatcher(this, 1)
        )
    }
}
