/*
 * Builds a settings screen that toggles sound and animation, picks a stored power mode, links to
 * about/contact/version actions, and shows an update badge. onCreate inflates the binding, applies
 * colors, then reads the saved states into the widgets before attaching listeners. The power mode
 * lives as an int under "powerMode" in StepPrefs; the picker dialog writes it and
 * updatePowerModeText turns it into a label. The update badge compares UpdateInfo.latestVersion
 * with the installed version code, both on create and on each resume. applyTheme walks the view
 * tree and recolors it from ThemeManager.colors, and runs again whenever the base class calls
 * onApplyTheme.
 */
package com.hs.steps.activity

import app.update.UpdateInfo
import app.steps.ui.MoreSettingsCheckListener
import app.steps.ui.MoreSettingsClickListener
import app.steps.ui.MoreSettingsClickListener2
import databinding.MoreSettingsBinding
import app.pedometer.StepPrefs
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.android.core.animation.AnimationManager
import com.android.core.device.AppInfoUtils
import com.android.core.sound.SoundManager
import com.android.core.sound.setOnClickWithSound
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeScreenCard
import com.android.core.theme.applyThemeScreenTitleBar
import com.android.core.theme.applyThemeSpinnerBorder
import com.android.core.theme.applyThemeSwitch
import com.dalvetix.carbon.tracker.reward.R

class MoreSettingsActivity : BaseActivity() {

    lateinit var binding: MoreSettingsBinding
    lateinit var prefs: StepPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MoreSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTheme()

        prefs = StepPrefs(this)

        binding.ivBack.setOnClickWithSound { finish() }

        // Sound toggle
        binding.switchSound.setOnCheckedChangeListener(null)
        // The listener is cleared first, so setting isChecked from the stored state does not fire
        // a change callback as if the user had flipped the switch.
        binding.switchSound.isChecked = SoundManager.isEnabled()
        binding.switchSound.setOnCheckedChangeListener(MoreSettingsCheckListener(this, 0))

        // Animation toggle
        binding.switchAnimation.setOnCheckedChangeListener(null)
        binding.switchAnimation.isChecked = AnimationManager.isEnabled()
        binding.switchAnimation.setOnCheckedChangeListener(MoreSettingsCheckListener(this, 1))

        // Power Mode dropdown
        val powerMode = prefs.prefs.getInt("powerMode", 0)
        // A missing key reads as 0, so a fresh install shows the normal label.
        updatePowerModeText(powerMode)
        binding.llPowerMode.setOnClickListener {
            showPowerModeDialog()
        }
        binding.ivPowerModeHelp.setOnClickListener {
            showPowerModeHelpDialog()
        }

        // Theme row is hidden
        binding.llTheme.visibility = View.GONE
        binding.llAbout.setOnClickWithSound { MoreSettingsClickListener(this, 1)(it) }

        // Contact Us
        binding.llContactUs.setOnClickWithSound { MoreSettingsClickListener(this, 2)(it) }

        // App version
        binding.tvVersion.text = AppInfoUtils.getAppVersionName(this)

        // Update red dot
        val minCode = UpdateInfo.latestVersion
        val currentCode = AppInfoUtils.getAppVersionCode(this).toLong()
        // The badge shows only when a positive latest version is known and exceeds the installed
        // code: latest 12 with installed 10 shows it, installed 12 hides it, and latest 0 or below
        // always hides it.
        binding.viewVersionBadge.visibility = if (minCode <= 0L || currentCode >= minCode) View.GONE else View.VISIBLE

        binding.llVersion.setOnClickListener(MoreSettingsClickListener2(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // Refresh red dot on resume
        val minCode = UpdateInfo.latestVersion
        val currentCode = AppInfoUtils.getAppVersionCode(this).toLong()
        // Repeated here so the badge follows any change to UpdateInfo.latestVersion made while the
        // screen was in the background.
        binding.viewVersionBadge.visibility = if (minCode <= 0L || currentCode >= minCode) View.GONE else View.VISIBLE
    }

    /**
     * Maps 1 to saving and 2 to ultra; 0 and any other value, such as a stored 5, fall back to the
     * normal label.
     */
    fun updatePowerModeText(mode: Int) {
        binding.tvPowerMode.text = when (mode) {
            1    -> getString(R.string.power_mode_saving)
            2    -> getString(R.string.power_mode_ultra)
            else -> getString(R.string.power_mode_normal)
        }
    }

    private fun showPowerModeDialog() {
        val messageView = TextView(this).apply {
            // Converts the dp constant to pixels: for instance 16 dp at density 2.5 gives 40 px,
            // truncated by toInt.
            val pad = (ThemeManager.DIALOG_PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            text = getString(R.string.power_mode_dialog_message)
            textSize = ThemeManager.DIALOG_SUBTITLE_SP.toFloat()
            setTextColor(ThemeManager.colors.textSecondary)
            setLineSpacing(0f, ThemeManager.DIALOG_LINE_SPACING.toFloat())
        }
        // The custom title view is what AlertDialog displays, so the plain setTitle text is not
        // shown.
        AlertDialog.Builder(this)
            .setTitle(R.string.power_mode_dialog_title)
            .setCustomTitle(ThemeManager.createDialogTitle(this, getString(R.string.power_mode_dialog_title)))
            .setView(messageView)
            .setItems(arrayOf(
                getString(R.string.power_mode_normal),
                getString(R.string.power_mode_saving),
                getString(R.string.power_mode_ultra)
            )) { _, which ->
                prefs.prefs.edit().putInt("powerMode", which).apply()
                // The chosen item's index 0, 1 or 2 follows the order of the labels above, so the
                // saved int matches the mapping in updatePowerModeText.
                updatePowerModeText(which)
                // The new mode is only saved and labelled here; nothing on this screen applies it,
                // and the toast shows a restart hint.
                Toast.makeText(this, R.string.power_mode_restart_hint, Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
            .also { ThemeManager.styleDialog(it) }
    }

    private fun showPowerModeHelpDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.power_mode_dialog_title)
            .setCustomTitle(ThemeManager.createDialogTitle(this, getString(R.string.power_mode_dialog_title)))
            .setMessage(R.string.power_mode_dialog_message)
            .setPositiveButton(R.string.ok, null)
            .show()
            .also { ThemeManager.styleDialog(it) }
    }

    /**
     * Re-runs the same recoloring whenever the base class calls this hook.
     */
    override fun onApplyTheme() { applyTheme() }

    /**
     * Can be called again at any time, because it only reads the binding and ThemeManager.colors;
     * prefs is not needed.
     */
    fun applyTheme() {
        val t = ThemeManager.colors
        val rootView = binding.root

        // ── Toolbar ──
        val titleBar = rootView.getChildAt(0)
        // Assumes the title bar is the root layout's first child; only its direct TextView
        // children get the primary text color.
        titleBar.applyThemeScreenTitleBar()
        binding.ivBack.imageTintList = android.content.res.ColorStateList.valueOf(t.textPrimary)
        (titleBar as? android.view.ViewGroup)?.let { bar ->
            for (i in 0 until bar.childCount) (bar.getChildAt(i) as? TextView)?.setTextColor(t.textPrimary)
        }

        // ── Cards ──
        binding.cardEffects.applyThemeScreenCard()
        binding.cardTheme.applyThemeScreenCard()
        binding.cardAbout.applyThemeScreenCard()

        // ── Row icon and text tint ──
        val pc = ThemeManager.colors
        val primaryTint = android.content.res.ColorStateList.valueOf(pc.primary)
        val tertiaryTint = android.content.res.ColorStateList.valueOf(pc.textDisabled)
        // For each row, the first child, if it is an ImageView, gets the primary tint and any
        // later ImageView gets the disabled tint; a missing id gives null and the row is skipped.
        for (id in intArrayOf(R.id.ll_power_mode, R.id.ll_theme, R.id.ll_about, R.id.ll_contact_us, R.id.ll_version)) {
            val parent = findViewById<android.view.ViewGroup>(id)
            parent?.let { ll ->
                for (i in 0 until ll.childCount) {
                    val child = ll.getChildAt(i)
                    if (child is ImageView) {
                        child.imageTintList = if (i == 0) primaryTint else tertiaryTint
                    } else if (child is TextView) {
                        child.setTextColor(pc.textPrimary)
                    }
                }
            }
        }
        // Set after the row loop, so it replaces the primary text color that loop gives if this
        // view sits directly inside the version row.
        binding.tvVersion.setTextColor(pc.textTertiary)

        // ── Effects Card ── (switches are themed separately below)
        val cardEffects = binding.cardEffects
        for (i in 0 until cardEffects.childCount) {
            val child = cardEffects.getChildAt(i)
            (child as? android.view.ViewGroup)?.let { row ->
                for (j in 0 until row.childCount) {
                    val rowChild = row.getChildAt(j)
                    // SwitchCompat is itself a TextView subclass, so it must be matched first, or
                    // the TextView branch would recolor the switches that applyThemeSwitch styles
                    // below.
                    when (rowChild) {
                        is SwitchCompat -> Unit
                        is ImageView -> rowChild.imageTintList = if (j == 0) primaryTint else tertiaryTint
                        is TextView -> rowChild.setTextColor(pc.textPrimary)
                    }
                }
            }
        }
        binding.switchSound.applyThemeSwitch()
        binding.switchAnimation.applyThemeSwitch()

        // ── Power Mode Spinner ──
        (binding.tvPowerMode.parent as? View)?.applyThemeSpinnerBorder()
        binding.tvPowerMode.setTextColor(t.primary)
        binding.ivPowerModeHelp.imageTintList = android.content.res.ColorStateList.valueOf(t.textTertiary)

        // ── Dividers ──
        val divColor = t.screenCardDivider
        for (card in listOf(binding.cardEffects, binding.cardAbout)) {
            for (i in 0 until card.childCount) {
                val view = card.getChildAt(i)
                if (view is android.view.ViewGroup) continue
                // Non-group children with a layout height of at most 2 px count as dividers;
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) also pass this check.
                if (view.layoutParams.height <= 2) {
                    view.setBackgroundColor(divColor)
                }
            }
        }
    }
}
