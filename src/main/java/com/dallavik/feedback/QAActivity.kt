/*
 * Shows a scrollable help screen of FAQ rows, some of which carry tap actions that open the
 * feedback screen, request runtime permissions, show a keep-alive dialog or run a share callback.
 * onCreate inflates the layout, looks up its four views by hand, wraps them in the binding,
 * colours them and fills the RecyclerView from buildList. Row content is fixed at creation: the
 * permission links depend on hasUngrantedPermissions at that moment, and the invite link depends
 * on whether the static shareAction is set. Permission requests go through the launcher field,
 * whose result reaches onPermissionResult. Refusals the system will not ask about again are
 * detected through "requested_" flags kept in the permission_prefs SharedPreferences.
 */
package com.dallavik.feedback

import feedback.qa.Faq
import feedback.qa.FeedbackRow
import feedback.qa.QaAdapter
import feedback.qa.QaData
import feedback.qa.Section
import databinding.ActivityQaBinding
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.core.theme.BaseThemeActivity
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemePrimaryButton
import com.android.log.LogManager
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.permission.optimize.AutoStartPermissionDialog
import app.steps2.StepUtils
import app.work.ViewFinder
import oem.AppPreferences

class QAActivity : BaseThemeActivity() {

    private lateinit var binding: ActivityQaBinding

    /**
     * Maps each requestable permission to a (label, reason) pair used for the denial dialog's
     * bullet list; a permission missing from this map is left out of that list.
     */
    private val permissionDescriptions = mapOf(
        Manifest.permission.ACTIVITY_RECOGNITION to ("Physical activity / Activity Recognition" to "To count your steps accurately"),
        Manifest.permission.POST_NOTIFICATIONS to ("Notifications" to "To show step count in status bar"),
        Manifest.permission.FOREGROUND_SERVICE_HEALTH to ("Health Service" to "To enable step counter service")
    )

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires; the callback receives a map of permission name to granted
     * flag.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> onPermissionResult(this, permissions) }

    /**
     * Delegates to applyTheme, which reads binding, so this must not run before onCreate has
     * assigned the lateinit binding.
     */
    override fun onApplyTheme() {
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so no container layout params are applied; this view becomes
        // the content view below.
        val root = layoutInflater.inflate(R.layout.activity_qa, null, false)

        // Returns Nothing so each elvis branch below type-checks; the message names the missing
        // view by its resource entry name.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val btnStillHaveProblems = ViewFinder.findChildViewById(R.id.btn_still_have_problems, root) as TextView?
            ?: missing(R.id.btn_still_have_problems)
        val ivBack = ViewFinder.findChildViewById(R.id.iv_back, root) as ImageView?
            ?: missing(R.id.iv_back)
        // The root is cast rather than looked up, so the layout's top-level element must be a
        // LinearLayout or this throws ClassCastException.
        val rootLayout = root as LinearLayout
        val rvQa = ViewFinder.findChildViewById(R.id.rv_qa, root) as RecyclerView?
            ?: missing(R.id.rv_qa)
        val tvTitle = ViewFinder.findChildViewById(R.id.tv_title, root) as TextView?
            ?: missing(R.id.tv_title)
        binding = ActivityQaBinding(btnStillHaveProblems, ivBack, rootLayout, rvQa, tvTitle)
        setContentView(rootLayout)
        // Runs after binding is assigned because applyTheme reads its views.
        applyTheme()

        binding.ivBack.setOnClickListener { finish() }
        binding.btnStillHaveProblems.setOnClickListener { FeedbackActivity.open(this) }

        binding.rvQa.layoutManager = LinearLayoutManager(this)
        // The adapter gets a list built once, so rows are not rebuilt if permissions are granted
        // later while this screen stays open.
        binding.rvQa.adapter = QaAdapter(buildList())
    }

    private fun applyTheme() {
        val c = ThemeManager.colors
        binding.ivBack.imageTintList = ColorStateList.valueOf(c.textPrimary)
        binding.tvTitle.setTextColor(c.textPrimary)
        binding.btnStillHaveProblems.applyThemePrimaryButton()
        binding.btnStillHaveProblems.setTextColor(c.textOnPrimary)
    }

    /**
     * Builds a flat list: a Section header, its Faq rows, then a second Section and its rows. Each
     * QaData gets an icon, title and content, sometimes followed by link text and action pairs;
     * the conditional rows pass null for the text and its action together.
     */
    private fun buildList(): List<FeedbackRow> {
        val rows = mutableListOf<FeedbackRow>()

        // ── 🔥 Hot Faqs ──
        rows += Section(getString(R.string.qa_section_hot))
        rows += Faq(QaData("⚠️", getString(R.string.qa_clear_data_title), getString(R.string.qa_clear_data_content), getString(R.string.qa_cant_change_bank_link), { FeedbackActivity.open(this) }))
        rows += Faq(QaData("💚", getString(R.string.qa_why_dallavik_title), getString(R.string.qa_why_dallavik_content)))

        // Checked once here, so the how-to-use and accuracy rows get their permission link only if
        // some permission was ungranted when the list was built.
        val hasDeniedPerms = hasUngrantedPermissions()
        val permAction: (() -> Unit)? = if (hasDeniedPerms) { { requestUngrantedPermissions() } } else null
        rows += Faq(QaData("▶", getString(R.string.qa_how_to_use_title), getString(R.string.qa_how_to_use_content), if (hasDeniedPerms) getString(R.string.qa_how_to_use_link) else null, permAction))
        // This row takes two link and action pairs: the permission pair, which may be null, then
        // the keep-alive pair, which is always passed.
        rows += Faq(QaData("👣", getString(R.string.qa_accuracy_title), getString(R.string.qa_accuracy_content), if (hasDeniedPerms) getString(R.string.qa_accuracy_link2) else null, permAction, getString(R.string.qa_accuracy_link), { showKeepAliveDialog() }))
        rows += Faq(QaData("🤖", getString(R.string.qa_auto_move_title), getString(R.string.qa_auto_move_content)))
        rows += Faq(QaData("💰", getString(R.string.qa_how_to_earn_title), getString(R.string.qa_how_to_earn_content)))
        rows += Faq(QaData("👨\u200d👩\u200d👧\u200d👦", getString(R.string.qa_family_earns_title), getString(R.string.qa_family_earns_content)))
        rows += Faq(QaData("⏳", getString(R.string.qa_processing_title), getString(R.string.qa_processing_content), getString(R.string.qa_processing_link), { FeedbackActivity.open(this) }))
        rows += Faq(QaData("📺", getString(R.string.qa_no_ads_title), getString(R.string.qa_no_ads_content)))
        rows += Faq(QaData("🪙", getString(R.string.qa_low_reward_title), getString(R.string.qa_low_reward_content)))
        // Wraps the static shareAction, if set, in a no-argument lambda bound to this activity;
        // when it is null, both the link text and the action below are null.
        val shareLink: (() -> Unit)? = shareAction?.let { action -> { invokeShareAction(action, this) } }
        rows += Faq(QaData("🤝", getString(R.string.qa_invite_title), getString(R.string.qa_invite_content), if (shareAction != null) getString(R.string.qa_invite_share_link) else null, shareLink))
        rows += Faq(QaData("📝", getString(R.string.qa_bank_info_title), getString(R.string.qa_bank_info_content)))
        rows += Faq(QaData("🏦", getString(R.string.qa_cant_change_bank_title), getString(R.string.qa_cant_change_bank_content), getString(R.string.qa_cant_change_bank_link), { FeedbackActivity.open(this) }))
        rows += Faq(QaData("💳", getString(R.string.qa_upi_title), getString(R.string.qa_upi_content)))
        rows += Faq(QaData("📱", getString(R.string.qa_shaking_title), getString(R.string.qa_shaking_content)))
        rows += Faq(QaData("🚗", getString(R.string.qa_driving_title), getString(R.string.qa_driving_content)))
        rows += Faq(QaData("💡", getString(R.string.qa_placement_title), getString(R.string.qa_placement_content)))
        rows += Faq(QaData("🕐", getString(R.string.qa_delayed_title), getString(R.string.qa_delayed_content)))
        rows += Faq(QaData("🔋", getString(R.string.qa_battery_title), getString(R.string.qa_battery_content), getString(R.string.qa_battery_link), { showKeepAliveDialog() }))

        // ── 🚶 Other Faqs ──
        rows += Section(getString(R.string.qa_section_other))
        rows += Faq(QaData("🔥", getString(R.string.qa_calories_title), getString(R.string.qa_calories_content)))
        rows += Faq(QaData("🎯", getString(R.string.qa_step_goal_title), getString(R.string.qa_step_goal_content)))

        return rows
    }

    /**
     * Checks the same three permissions as requestUngrantedPermissions, each only from the API
     * level it is gated on (Q, TIRAMISU, UPSIDE_DOWN_CAKE), and returns true at the first
     * ungranted one.
     */
    private fun hasUngrantedPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return true
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_HEALTH) != PackageManager.PERMISSION_GRANTED) return true
        }
        return false
    }

    /**
     * Gathers the ungranted permissions, then either launches the system request or, if any of
     * them is treated as permanently refused, shows the denial dialog for the whole list.
     */
    private fun requestUngrantedPermissions() {
        LogManager.d("QA_PERM", "requestUngrantedPermissions called, SDK=${Build.VERSION.SDK_INT}")
        val deniedPermissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions += Manifest.permission.ACTIVITY_RECOGNITION
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions += Manifest.permission.POST_NOTIFICATIONS
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_HEALTH) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions += Manifest.permission.FOREGROUND_SERVICE_HEALTH
            }
        }
        LogManager.d("QA_PERM", "denied permissions: $deniedPermissions")
        if (deniedPermissions.isEmpty()) {
            LogManager.d("QA_PERM", "all permissions already granted, nothing to request")
            return
        }
        val prefs = getSharedPreferences("permission_prefs", Context.MODE_PRIVATE)
        // Requested before and no rationale shown any more: the system will not ask again
        val isPermanentlyDenied = deniedPermissions.any { perm ->
            !shouldShowRequestPermissionRationale(perm) && prefs.getBoolean("requested_$perm", false)
        }
        // Example: on the first tap no flag is stored yet, so the request launches. After the user
        // refuses again with the rationale now false, the stored flag makes this branch show the
        // dialog. One such permission sends every denied one to the dialog.
        if (isPermanentlyDenied) {
            LogManager.d("QA_PERM", "permanently denied, showing dialog directly: $deniedPermissions")
            showPermissionDenialDialog(deniedPermissions)
        } else {
            LogManager.d("QA_PERM", "launching permission request for: $deniedPermissions")
            // Flags are written before launching so a later call can tell a never-asked permission
            // (rationale false, flag false) from a refused one (rationale false, flag true).
            prefs.edit { deniedPermissions.forEach { perm -> putBoolean("requested_$perm", true) } }
            permissionLauncher.launch(deniedPermissions.toTypedArray())
        }
    }

    /**
     * Shows AutoStartPermissionDialog seeded with the current battery-optimization state; its two
     * callbacks route to the battery request or to auto-start settings.
     */
    private fun showKeepAliveDialog() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        val batteryOk = pm.isIgnoringBatteryOptimizations(packageName)
        val autoStartOk = AppPreferences.isBrandSupported(this)
        // Example: battery optimizations already ignored and isBrandSupported false gives an early
        // return with no dialog; every other combination shows it.
        if (batteryOk && !autoStartOk) return
        val dialog = AutoStartPermissionDialog(this, batteryOk, false, true)
        dialog.onContinue = { handleKeepAliveDialogChoice(dialog, this) }
        // Dismissing the dialog still opens the auto-start settings page.
        dialog.onDismiss = { AppPreferences.openAutoStartSettings(this) }
        dialog.show()
    }

    /**
     * Lists each denied permission found in permissionDescriptions as a bullet; return@forEach
     * skips only that element, so unknown permissions are dropped without ending the loop.
     */
    private fun showPermissionDenialDialog(denied: List<String>) {
        val message = buildString {
            append("The following permissions were denied:\n\n")
            denied.forEach { permission ->
                val (name, desc) = permissionDescriptions[permission] ?: return@forEach
                append("• $name - $desc\n")
            }
            append("\nPlease enable them in Settings to use all features.\n")
        }
        // Not cancelable by back or outside tap, so the user must choose settings or Cancel.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_permissions_required_title))
            .setMessage(message)
            .setPositiveButton(getString(R.string.dialog_go_to_settings)) { dialog, which -> openAppSettingsFromDenialDialog(this, dialog, which) }
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(false)
            .show()
    }

    companion object {
        /** The denial dialog's settings button (DialogClickHandler kind 2). */
        fun openAppSettingsFromDenialDialog(activity: QAActivity, dialog: DialogInterface, which: Int) {
            LogManager.d("QA_PERM", "user chose to open settings")
            // Opens this app's system details page through a package URI, with NEW_TASK added to
            // the intent.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.packageName, null)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            activity.startActivity(intent)
        }

        /**
         * Static and shared by every instance; read only when buildList runs, so setting it after
         * a QAActivity is created does not add the invite link to that screen.
         */
        var shareAction: ((Activity) -> Unit)? = null

        fun onPermissionResult(activity: QAActivity, permissions: Map<*, *>?) {
            LogManager.d("QA_PERM", "permissionLauncher result: $permissions")
            // Keys mapped to false are the refused permissions; an all-granted result shows no
            // dialog.
            val denied = permissions!!.filter { it.value == false }.keys
            if (denied.isNotEmpty()) {
                LogManager.d("QA_PERM", "denied after request: $denied, showing denial dialog")
                activity.showPermissionDenialDialog(denied.map { it as String })
            }
        }

        /**
         * Checks the boxes in order: an unchecked battery box dismisses and requests a battery
         * exemption; otherwise an unchecked auto-start box dismisses and opens auto-start
         * settings. With both checked, this method neither dismisses nor opens anything.
         */
        fun handleKeepAliveDialogChoice(dialog: AutoStartPermissionDialog, activity: QAActivity) {
            if (!dialog.getBatteryCheckbox().checked) {
                dialog.dismiss()
                StepUtils.requestIgnoreBatteryOptimizations(activity)
            } else if (!dialog.getAutoStartCheckbox().checked) {
                dialog.dismiss()
                AppPreferences.openAutoStartSettings(activity)
            }
        }

        /**
         * Lets buildList hand the stored callback this activity as its Activity argument.
         */
        fun invokeShareAction(action: (Activity) -> Unit, activity: QAActivity) = action(activity)
    }
}
