/*
 * Base activity that checks the runtime permissions this SDK level requires and guides the user
 * through granting them, then through a keep-alive dialog for battery-optimization exemption and
 * auto-start. getPermissionState sorts each required permission into buckets, and
 * requestPermissions picks the next step from those buckets: the system prompt, the
 * permanently-denied dialog, or showOptionalPermissions. onResume repeats requestPermissions with
 * isResume=true after every pause unless skipResume is set. Per-instance flags (keepAliveDone,
 * optionalShown, denialHandled) and the "permission_prefs" SharedPreferences file stop dialogs and
 * events from repeating.
 */
package com.norbefen.permission

import app.analytics.EventTracker
import autostart.AutoStartStatus
import com.android.core.theme.BaseThemeActivity
import com.android.log.LogManager
import factory.LazyFactory
import app.permission.optimize.AutoStartPermissionDialog
import app.steps2.StepUtils
import oem.AppPreferences
import permissions.PageResult
import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit

open class SupportPermissionActivity : BaseThemeActivity() {
    /**
     * Holds the permanently-denied dialog; a new one is built only while this is null or hidden,
     * and showOptionalPermissions waits while it is showing.
     */
    var permissionDialog: AlertDialog? = null
    /**
     * Set in onPause and cleared after the onResume re-check, so the re-check runs only when
     * returning from a pause, never on the first resume.
     */
    var paused = false
    /**
     * When true, showPermanentlyDeniedDialog shows nothing and, on resume, goes straight to
     * continueSetup.
     */
    var denialHandled = false

    /** While set, onResume does not re-check permissions. */
    var skipResume = false

    /**
     * The keep-alive dialog currently built; requestBatteryOptimizationIfNeeded reads its
     * checkboxes and does nothing while it is null.
     */
    var guideDialog: AutoStartPermissionDialog? = null
    /**
     * Makes the "perm_*_show" events fire at most once per activity instance.
     */
    var optionalShown = false
    /**
     * Set once battery exemption and auto-start are both in place; from then on
     * showOptionalPermissions returns at once.
     */
    var keepAliveDone = false
    /**
     * Registered as a property so registration happens before the activity starts; the callback is
     * empty because the outcome is picked up by the onResume re-check after the system prompt
     * closes.
     */
    val multiPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        }
    val autoStartLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    /**
     * Classifies each required permission. Example on API 33 with activity recognition granted and
     * notifications never asked: notifications land in denied, neverRequested and rationale, and
     * allGranted is false because 1 != 2. neverRequested entries are always also in rationale.
     */
    fun getPermissionState(): PageResult<String> {
        val granted = mutableListOf<String>()
        val rationale = mutableListOf<String>()
        val permanent = mutableListOf<String>()
        val neverRequested = mutableListOf<String>()
        val denied = mutableListOf<String>()

        // Grows with the SDK: Q adds activity recognition, 33 notifications, 34 the health
        // foreground-service permission; below Q the list is empty and allGranted is true (0 ==
        // 0).
        val required = buildList {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(Manifest.permission.ACTIVITY_RECOGNITION)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                add("android.permission.FOREGROUND_SERVICE_HEALTH")
            }
        }

        for (perm in required) {
            when {
                checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED -> granted.add(perm)
                // The system reports a rationale only after an earlier denial that was not
                // permanent.
                shouldShowRequestPermissionRationale(perm) -> {
                    denied.add(perm)
                    rationale.add(perm)
                }
                else -> {
                    // Not granted and no rationale means either never asked or permanently denied;
                    // the stored "requested_" flag tells the two apart.
                    denied.add(perm)
                    val prefs = getSharedPreferences("permission_prefs", MODE_PRIVATE)
                    val wasRequested = prefs.getBoolean("requested_$perm", false)
                    if (wasRequested) {
                        permanent.add(perm)
                    } else {
                        neverRequested.add(perm)
                        rationale.add(perm)
                    }
                }
            }
        }

        return PageResult(
            allGranted = granted.size == required.size,
            granted = granted,
            rationale = rationale,
            permanentlyDenied = permanent,
            neverRequested = neverRequested,
            denied = denied
        )
    }

    /**
     * Checks run in a fixed order: all granted, never requested, rationale, permanently denied.
     * isResume=false launches the system prompt; on resume the user is not prompted again and is
     * moved on to a dialog or the keep-alive flow.
     */
    fun requestPermissions(isResume: Boolean) {
        val state = getPermissionState()
        if (state.allGranted) {
            continueSetup()
            return
        }

        // The "requested_" flag is written before launching, so a later denial without rationale
        // is classified as permanent.
        if (state.neverRequested.isNotEmpty() && !isResume) {
            for (perm in state.neverRequested) {
                val prefs = getSharedPreferences("permission_prefs", MODE_PRIVATE)
                prefs.edit { putBoolean("requested_$perm", true) }
                EventTracker.trackCustomEvent("perm_request", mapOf("perm_name" to permissionKey(perm)))
            }
            multiPermissionLauncher.launch(state.neverRequested.toTypedArray())
            return
        }

        // Permissions still never requested on resume are not prompted for; the flow moves on to
        // the keep-alive dialog.
        if (state.neverRequested.isNotEmpty() && isResume) {
            showOptionalPermissions(this)
            return
        }

        // Because never-requested permissions returned above, only permissions with a system
        // rationale reach this branch.
        if (state.rationale.isNotEmpty()) {
            if (!isResume) {
                multiPermissionLauncher.launch(state.rationale.toTypedArray())
            } else {
                val prefs = getSharedPreferences("permission_prefs", MODE_PRIVATE)
                val denialCount = prefs.getInt("denial_count", 0)
                // With "denial_count" at 2 or more the resume path shows the Settings dialog
                // instead of the keep-alive flow.
                if (denialCount >= 2) {
                    showPermanentlyDeniedDialog(state.rationale, isResume)
                } else {
                    showOptionalPermissions(this)
                }
            }
            return
        }

        if (state.permanentlyDenied.isNotEmpty()) {
            showPermanentlyDeniedDialog(state.permanentlyDenied, isResume)
            return
        }

        showOptionalPermissions(this)
    }

    /**
     * Maps each permission to a (display name, reason) pair; a permission missing here is left out
     * of the dialog message.
     */
    val permissionRationales = mapOf(
        Manifest.permission.ACTIVITY_RECOGNITION to ("Physical activity / Activity Recognition" to "To count your steps accurately"),
        Manifest.permission.POST_NOTIFICATIONS to ("Notifications" to "To show step count in status bar"),
        "android.permission.FOREGROUND_SERVICE_HEALTH" to ("Health Service" to "To enable step counter service")
    )

    val deniedMessages = mapOf(
        Manifest.permission.ACTIVITY_RECOGNITION to "Physical activity permission denied - steps may not be recorded accurately",
        Manifest.permission.POST_NOTIFICATIONS to "Notification permission denied - steps won't be shown in status bar",
        "android.permission.FOREGROUND_SERVICE_HEALTH" to "Health service denied - step counter won't work"
    )

    /**
     * Shows one short toast per listed permission that has a message in deniedMessages; others
     * stay silent.
     */
    fun showDeniedToasts(denied: MutableList<String>) {
        for (perm in denied) {
            deniedMessages[perm]?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Subclass hook, reached when everything is granted or the user picks limited mode; by default
     * it goes straight to the keep-alive flow.
     */
    open fun continueSetup() {
        showOptionalPermissions(this)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // skipResume lets a caller open another screen without triggering a permission re-check
        // when it returns.
        if (paused && !skipResume) {
            requestPermissions(isResume = true)
            paused = false
        }
    }

    fun showPermanentlyDeniedDialog(permissions: MutableList<String>, isResume: Boolean) {
        if (denialHandled) {
            if (isResume) continueSetup()
            return
        }

        // Example: a single permanently denied POST_NOTIFICATIONS yields one bullet "•
        // Notifications - To show step count in status bar" between the header and footer.
        val message = buildString {
            append("The following permissions were permanently denied:\n\n")
            for (perm in permissions) {
                permissionRationales[perm]?.let { (name, desc) ->
                    append("• $name - $desc\n")
                }
            }
            append("\nPlease enable them in Settings to use all features.\n")
        }

        // If a dialog is already showing, the call is ignored and its message is not refreshed.
        if (permissionDialog == null || permissionDialog?.isShowing == false) {
            // Not cancelable, so the user must pick Settings or limited mode.
            permissionDialog = AlertDialog.Builder(this)
                .setTitle(getString(R.string.perm_dialog_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.perm_dialog_go_to_settings)) { _, _ ->
                    PermissionHelper.openAppSettings(this)
                }
                .setNegativeButton(getString(R.string.perm_dialog_continue_limited)) { dialog, _ ->
                    dialog.dismiss()
                    // Toasts come before continueSetup so the user sees what stays limited.
                    showDeniedToasts(permissions)
                    continueSetup()
                }
                .setCancelable(false)
                .show()
            permissionDialog?.setOnDismissListener {

            }
        }
    }

    /**
     * Checks battery optimization and auto-start state and shows the keep-alive
     * dialog while either of them is still missing.
     */
    fun showOptionalPermissions(activity: SupportPermissionActivity) {
        if (keepAliveDone) return
        // Keep-alive dialog waits until the permanently-denied dialog is closed.
        if (permissionDialog?.isShowing == true) return

        val powerManager =
            activity.getSystemService(POWER_SERVICE) as PowerManager
        // True when the system already exempts this package from battery optimization.
        val batteryOptEnabled = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
        val brandSupported = AppPreferences.isBrandSupported(activity)

        // On unsupported brands auto-start is marked done both in storage and in memory, so only
        // the battery exemption can hold the flow open.
        if (!AutoStartStatus.autoStartDone && !brandSupported) {
            Log.d(
                "AutoStart",
                "checkAndShowOptionalPermission: brand not supported, marking auto-start done"
            )
            LazyFactory.prefs.markDone()
            AutoStartStatus.autoStartDone = true
        }

        val autoStartEnabled = AutoStartStatus.autoStartDone

        Log.d(
            "AutoStart",
            "checkAndShowOptionalPermission: batteryOptDisabled=$batteryOptEnabled, " +
                    "autoStartEnabled=$autoStartEnabled, autoStartSupported=$brandSupported"
        )

        if (batteryOptEnabled) {
            EventTracker.trackFunnelDuration(
                "perm_battery",
                "perm_battery_granted",
                emptyMap()
            )
        }

        if (autoStartEnabled && brandSupported) {
            EventTracker.trackFunnelDuration(
                "perm_autostart",
                "perm_autostart_granted",
                emptyMap())
        }

        // Both permissions already granted -> keep-alive complete, no dialog needed
        if (batteryOptEnabled && autoStartEnabled) {
            // Later calls return at the first check instead of querying again.
            keepAliveDone = true
            if (brandSupported) {
                EventTracker.trackFunnelDuration(
                    "perm_keepalive",
                    "perm_keepalive_ok",
                    emptyMap())
            }
            return
        }

        if (!optionalShown) {
            optionalShown = true
            if (!batteryOptEnabled) {
                EventTracker.trackCustomEvent("perm_battery_show", emptyMap())
            }
            // Only track autostart_show when the brand is supported AND we actually show the dialog
            if (!autoStartEnabled && brandSupported) {
                EventTracker.trackCustomEvent("perm_autostart_show", emptyMap())
            }
        }

        // Returns without stacking a second guide, though the checks and events above have already
        // run.
        if (guideDialog?.dialog?.isShowing == true) return

        guideDialog = AutoStartPermissionDialog(
            activity = activity,
            disableBattery = batteryOptEnabled,
            enableAutoStart = autoStartEnabled,
            batteryRequired = false
        ).apply {
            // Each Continue press runs one step, battery exemption first.
            onContinue = {
                requestBatteryOptimizationIfNeeded(activity)
            }
            onDismiss = {

            }
            dialog?.setOnDismissListener {

            }
        }
        guideDialog?.show()
    }

    /**
     * After Continue: asks for the battery exemption while its box is unchecked, else opens the
     * auto-start guide while that box is unchecked.
     */
    fun requestBatteryOptimizationIfNeeded(activity: SupportPermissionActivity) {
        // The doc comment's order means auto-start is offered only after the battery box is
        // checked.
        val dialog = guideDialog ?: return
        if (!dialog.getBatteryCheckbox().checked) {
            StepUtils.requestIgnoreBatteryOptimizations(activity)
        } else if (!dialog.getAutoStartCheckbox().checked) {
            activity.launchAutoStartGuide()
        }
    }

    /**
     * Opens the auto-start guide for the device brand, or marks auto-start as
     * done when no settings screen is available for it.
     */
    fun launchAutoStartGuide() {
        Log.d("AutoStart", "launchAutoStartGuide() from SupportPermissionActivity")
        val launcher = autoStartLauncher
        val brand = AppPreferences.getBrand()
        // Uses the brand's settings intent, else the brand fallback; both may be null.
        val settingsIntent = AppPreferences.getSettingsIntent(this, brand)
            ?: AppPreferences.getFallbackIntent(brand)
        LogManager.d(
            "AutoStart",
            "launchForResult() brand=$brand, manufacturer=${Build.MANUFACTURER}, " +
                    "settingsIntent=${settingsIntent?.component}"
        )
        // With no screen to open, auto-start counts as done so the next keep-alive check can
        // finish.
        if (settingsIntent == null) {
            LogManager.w(
                "AutoStart",
                "launchForResult() settingsIntent is null for brand=$brand, marking auto-start done"
            )
            LazyFactory.prefs.markDone()
            AutoStartStatus.autoStartDone = true
        } else {
            // The settings intent is carried inside the guide activity's extras rather than
            // launched directly.
            val guideIntent = Intent(this, AutoStartGuideActivity::class.java).apply {
                putExtra("extra_permission_intent", settingsIntent)
                putExtra("extra_brand", brand)
            }
            launcher.launch(guideIntent)
        }
    }

    /**
     * Used for the "perm_name" analytics value, e.g. the health permission becomes
     * "foreground_service_health".
     */
    companion object {
        /**
         * Converts a permission string to a short analytics name.
         *
         * e.g., `"android.permission.ACTIVITY_RECOGNITION"` -> `"activity_recognition"`.
         */
        fun permissionKey(s: String) = s.substringAfterLast('.').lowercase()
    }
}
