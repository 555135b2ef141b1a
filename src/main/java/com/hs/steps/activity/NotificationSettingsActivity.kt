/*
 * Builds the notification settings screen: onCreate inflates the layout, looks up the card, back
 * button and three switches, bundles them into a binding, and only then themes the views, opens
 * StepPrefs and wires the listeners. Each switch mirrors one boolean in the SharedPreferences
 * exposed by StepPrefs. Turning a switch on first passes through the POST_NOTIFICATIONS check,
 * while turning it off writes at once. A permission request parks its success callback in
 * pendingAction, and the launcher result either runs or discards it and then clears it.
 * applyThemeColors, also used by onApplyTheme, reads binding, so it must not run before onCreate
 * has assigned it.
 */
package com.hs.steps.activity

import androidx.core.content.ContextCompat
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.edit
import androidx.activity.result.contract.ActivityResultContracts
import bindings.NotificationSettingsBinding
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.core.theme.applyThemeScreenTitleBar
import com.android.core.theme.applyThemeSwitch
import com.dalvetix.carbon.tracker.reward.R
import app.work.ViewFinder
import app.pedometer.StepPrefs

class NotificationSettingsActivity : BaseActivity() {

    private lateinit var binding: NotificationSettingsBinding
    lateinit var prefs: StepPrefs

    /**
     * Only one callback is held at a time, so a second request made before the first result
     * arrives replaces the earlier one.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted == true) {
            pendingAction?.invoke()
        }
        // Cleared on both grant and denial so a stale callback cannot run after a later result; on
        // denial the stored value is simply not written.
        pendingAction = null
    }

    override fun onApplyTheme() = applyThemeColors()

    private fun applyThemeColors() {
        val c = ThemeManager.colors

        // Title bar
        val root = binding.root as LinearLayout
        // Takes the root's first child to be the title bar; a layout with a different first child
        // would theme the wrong view.
        val content = root.getChildAt(0)
        content.applyThemeScreenTitleBar()

        // Tint back button
        val tintList = android.content.res.ColorStateList.valueOf(c.textPrimary)

        (binding.ivBack as ImageView).imageTintList = tintList

        // Tint title
        if (content is ViewGroup) {
            // Only direct TextView children are recoloured; nested text is not reached.
            for (i in 0 until content.childCount) {
                (content.getChildAt(i) as? TextView)?.setTextColor(c.textPrimary)
            }
        }

        // Card
        val card = binding.cardNotifications as LinearLayout
        card.applyThemeScreenCard()

        // Card children
        val primaryTint = android.content.res.ColorStateList.valueOf(c.primary)
        // Rows (ViewGroups) get their widgets themed, and non-group children are treated as
        // dividers when their height is 2 or less.
        for (i in 0 until card.childCount) {
            val child = card.getChildAt(i)
            if (child is ViewGroup) {
                for (j in 0 until child.childCount) {
                    val gc = child.getChildAt(j)
                    // SwitchCompat is itself a TextView subclass, so it must be tested before the
                    // TextView branch or it would only get a text colour.
                    if (gc is SwitchCompat) {
                        gc.applyThemeSwitch()
                    } else if (gc is ImageView) {
                        gc.imageTintList = primaryTint
                    } else if (gc is TextView) {
                        gc.setTextColor(c.textPrimary)
                    }
                }
            } else if (child.layoutParams.height <= 2) {
                // The height test also matches negative layout constants such as MATCH_PARENT (-1)
                // and WRAP_CONTENT (-2), so a plain view with either height is painted as a
                // divider too.
                child.setBackgroundColor(c.screenCardDivider)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ---- View Binding ----
        val view: View = layoutInflater.inflate(R.layout.activity_notification_settings, null, false)
        // id is updated before each lookup so that, if one returns null, the error below names the
        // first missing view.
        var id = R.id.card_notifications
        val cardNotifications = ViewFinder.findChildViewById(id, view) as LinearLayout?
        if (cardNotifications != null) {
            id = R.id.iv_back
            val ivBack = ViewFinder.findChildViewById(id, view) as ImageView?
            if (ivBack != null) {
                id = R.id.switch_coin
                val switchCoin = ViewFinder.findChildViewById(id, view) as SwitchCompat?
                if (switchCoin != null) {
                    id = R.id.switch_feedback
                    val switchFeedback = ViewFinder.findChildViewById(id, view) as SwitchCompat?
                    if (switchFeedback != null) {
                        id = R.id.switch_water_reminder
                        val switchWaterReminder = ViewFinder.findChildViewById(id, view) as SwitchCompat?
                        if (switchWaterReminder != null) {
                            val root = view as LinearLayout
                            binding = NotificationSettingsBinding(
                                root,
                                cardNotifications,
                                ivBack,
                                switchCoin,
                                switchFeedback,
                                switchWaterReminder
                            )
                            setContentView(root)
                            applyThemeColors()

                            // ---- Preferences ----
                            prefs = StepPrefs(this)

                            // ---- Listeners ----
                            (binding.ivBack as ImageView).setOnClickWithSound { finish() }
                            setupSwitches()
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the resource name has the form package:type/name.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    private fun setupSwitches() {
        // Water Reminder
        (binding.switchWaterReminder as SwitchCompat).apply {
            // The listener is detached while the stored value is loaded, so setting isChecked does
            // not trigger a permission request or a write.
            setOnCheckedChangeListener(null)
            // Defaults differ: water reminder starts off, while feedback and coin notifications
            // start on.
            isChecked = prefs.prefs.getBoolean("waterReminderEnabled", false)
            setOnCheckedChangeListener(toggleListener {
                prefs.prefs.edit { putBoolean("waterReminderEnabled", it) }
            })
        }

        // Feedback
        (binding.switchFeedback as SwitchCompat).apply {
            setOnCheckedChangeListener(null)
            isChecked = prefs.prefs.getBoolean("feedbackNotification", true)
            setOnCheckedChangeListener(toggleListener {
                prefs.prefs.edit { putBoolean("feedbackNotification", it) }
            })
        }

        // Coin Updates
        (binding.switchCoin as SwitchCompat).apply {
            setOnCheckedChangeListener(null)
            isChecked = prefs.prefs.getBoolean("coinNotification", true)
            setOnCheckedChangeListener(toggleListener {
                prefs.prefs.edit { putBoolean("coinNotification", it) }
            })
        }
    }

    private fun toggleListener(onToggle: (Boolean) -> Unit) =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // The true value is saved only from the callback, which runs immediately when
                // permission is already held or not needed, or later from the launcher result.
                requestPostNotificationsPermission {
                    onToggle(true)
                }
            } else {
                onToggle(false)
            }
        }

    fun requestPostNotificationsPermission(
        onGranted: () -> Unit
    ) {
        // Below API 33 notifications need no runtime permission, so the granted path runs
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onGranted()
            return
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            pendingAction = onGranted

            // Records in a separate permission_prefs file, under
            // requested_android.permission.POST_NOTIFICATIONS, that this permission has been asked
            // for.
            getSharedPreferences("permission_prefs", MODE_PRIVATE)
                .edit {
                    putBoolean(
                        "requested_${Manifest.permission.POST_NOTIFICATIONS}",
                        true
                    )
                }

            // Opens the system dialog; the outcome arrives in permissionLauncher's callback, which
            // runs pendingAction.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
