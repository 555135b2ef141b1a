/*
 * Drives the blood oxygen tab. Four clickable areas route through TabClickListener to the
 * companion handlers, which start the measure screen (plain or manual), open the settings sheet or
 * open the history screen. The measure screen is launched through measureLauncher, and a RESULT_OK
 * return triggers refreshLastResult. That function reloads the latest record from SpO2Storage and
 * either fills the last-measurement card or shows the no-record text. The same refresh also runs
 * in onViewCreated and on every onResume. onApplyTheme recolors the views from ThemeManager and
 * returns early while no view exists.
 */
package com.android.heartrate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.android.core.theme.ThemeAwareFragment
import com.android.core.theme.ThemeManager
import com.android.core.theme.applyThemeCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Blood oxygen tab: measure and manual entry cards, settings, history link
 * and the last measurement card.
 */
class BloodOxygenTabFragment : Fragment(), ThemeAwareFragment {

    /**
     * Locale.US keeps month names and the AM/PM marker in English whatever the device language is;
     * the pattern gives the day, the short month, then 12-hour time with its marker.
     */
    private val timeFmt = SimpleDateFormat("dd MMM, hh:mm a", Locale.US)

    /**
     * Registered as a field initializer so it exists before the fragment is created, as the
     * Activity Result API requires; launching it later from a click is then allowed.
     */
    private val measureLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onMeasureResult(this, result) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_blood_oxygen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is already attached to the fragment here, so onApplyTheme's early return does
        // not trigger.
        onApplyTheme() // Initial application of theme colors
        // The mode numbers 0 to 3 line up with the companion's four click handlers in order:
        // measure, manual, settings, view all.
        view.findViewById<View>(R.id.card_measure).setOnClickListener(TabClickListener(this, 0))
        view.findViewById<View>(R.id.card_manual).setOnClickListener(TabClickListener(this, 1))

        view.findViewById<View>(R.id.btn_settings).setOnClickListener(TabClickListener(this, 2))

        view.findViewById<View>(R.id.btn_view_all).setOnClickListener(TabClickListener(this, 3))

        refreshLastResult()
    }

    override fun onApplyTheme() {
        // Returns silently when called before onCreateView or after the view is destroyed.
        val root = view ?: return
        val colors = ThemeManager.colors
        val hasWallpaper = ThemeManager.wallpaperDrawable != null

        // Only a wallpaper changes the background here; without one, the background is not set by
        // this function.
        if (hasWallpaper) {
            root.setBackgroundColor(Color.TRANSPARENT)
        }

        // Cards
        root.findViewById<View>(R.id.card_manual).applyThemeCard()
        root.findViewById<View>(R.id.card_last_result).applyThemeCard()

        // Action text
        root.findViewById<TextView>(R.id.tv_manual_plus).setTextColor(colors.primary)
        root.findViewById<TextView>(R.id.tv_manual_label).setTextColor(colors.textTertiary)

        // Header
        root.findViewById<TextView>(R.id.tv_header_title).setTextColor(colors.textPrimary)
        root.findViewById<TextView>(R.id.btn_settings).setTextColor(colors.textTertiary)
        root.findViewById<TextView>(R.id.btn_view_all).setTextColor(colors.primary)

        // Last measurement text
        root.findViewById<TextView>(R.id.tv_last_time).setTextColor(colors.textTertiary)
        root.findViewById<TextView>(R.id.tv_last_spo2).setTextColor(colors.textPrimary)
        root.findViewById<TextView>(R.id.tv_last_bpm).setTextColor(colors.textTertiary)
        root.findViewById<TextView>(R.id.tv_last_accuracy).setTextColor(colors.textTertiary)
        root.findViewById<TextView>(R.id.tv_last_mood).setTextColor(colors.textTertiary)
        root.findViewById<TextView>(R.id.tv_last_hr).setTextColor(colors.textTertiary)

        // Empty state
        root.findViewById<TextView>(R.id.tv_no_record).setTextColor(colors.textTertiary)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen, so records saved while another screen was open
        // appear without a result callback; the first display therefore loads twice, once from
        // onViewCreated.
        refreshLastResult()
    }

    private fun refreshLastResult() {
        val root = view ?: return
        val r = SpO2Storage.loadLatest(requireContext())
        // With no stored record, the card is hidden, the empty text is shown, and all field
        // filling is skipped.
        if (r == null) {
            root.findViewById<View>(R.id.card_last_result).visibility = View.GONE
            root.findViewById<TextView>(R.id.tv_no_record).visibility = View.VISIBLE
            return
        }
        // Both visibilities are set explicitly, so a tab that first had no record switches over
        // once a record appears.
        root.findViewById<View>(R.id.card_last_result).visibility = View.VISIBLE
        root.findViewById<TextView>(R.id.tv_no_record).visibility = View.GONE
        root.findViewById<TextView>(R.id.tv_last_time).text = timeFmt.format(Date(r.timestamp))
        root.findViewById<TextView>(R.id.tv_last_spo2).text = "${r.heartRate}"

        // Only a GradientDrawable background can be recolored this way; any other drawable keeps
        // its own color, while the label still takes statusColor.
        val dot = root.findViewById<View>(R.id.last_status_dot).background
        if (dot is GradientDrawable) dot.setColor(r.statusColor)
        root.findViewById<TextView>(R.id.tv_last_status).apply {
            text = r.statusLabel
            setTextColor(r.statusColor)
        }

        // Accuracy with green highlight
        val accuracyText = getString(R.string.spo2_accuracy_label) + getString(R.string.spo2_accuracy_value)
        // The span starts where the label ends, so only the value part is colored; for example, a
        // 10-character label and a 3-character value color indices 10 to 12, since the end index
        // 13 is exclusive.
        val sb = SpannableString(accuracyText)
        sb.setSpan(
            ForegroundColorSpan(Color.parseColor("#10B981")),
            getString(R.string.spo2_accuracy_label).length,
            accuracyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        root.findViewById<TextView>(R.id.tv_last_accuracy).text = sb

        root.findViewById<TextView>(R.id.tv_last_mood).text =
            getString(R.string.spo2_mood_format, r.moodLabel, r.moodEmoji)
        root.findViewById<TextView>(R.id.tv_last_hr).text =
            getString(R.string.spo2_spvalue_format, r.spO2)
    }

    companion object {
        // The four clicks (TabClickListener modes 0 to 3).
        @JvmStatic
        fun onMeasureClick(fragment: BloodOxygenTabFragment, view: View) {
            // Uses the launcher rather than startActivity, so that returning with RESULT_OK
            // refreshes the card through onMeasureResult.
            fragment.measureLauncher.launch(Intent(fragment.requireContext(), BloodOxygenMeasureActivity::class.java))
        }

        @JvmStatic
        fun onManualMeasureClick(fragment: BloodOxygenTabFragment, view: View) {
            // Same activity as a normal measurement, set apart only by the spo2_manual extra being
            // true.
            fragment.measureLauncher.launch(
                Intent(fragment.requireContext(), BloodOxygenMeasureActivity::class.java)
                    .putExtra("spo2_manual", true)
            )
        }

        @JvmStatic
        fun onSettingsClick(fragment: BloodOxygenTabFragment, view: View) {
            // Shown on the child fragment manager so the sheet belongs to this fragment; the tag
            // names it within that manager.
            HrSettingsBottomSheet().show(fragment.childFragmentManager, "hr_settings")
        }

        @JvmStatic
        fun onViewAllClick(fragment: BloodOxygenTabFragment, view: View) {
            BloodOxygenHistoryActivity.start(fragment.requireContext())
        }

        // The measure screen's result (CallbackDispatcher kind 16).
        fun onMeasureResult(fragment: BloodOxygenTabFragment, result: ActivityResult?) {
            // Cancelled or other result codes leave the card as it was; onResume still reloads it
            // when the fragment comes back.
            if (result!!.resultCode == Activity.RESULT_OK) {
                fragment.refreshLastResult()
            }
        }
    }
}
