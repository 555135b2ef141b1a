/*
 * Shows the HR settings sheet and keeps its check icons in step with HrSettingsManager.
 * onViewCreated wires the vibration row and four duration rows. Each click writes the new value
 * through HrSettingsManager, and the matching refresh function then rereads storage to set the
 * icons. The icons therefore reflect what was saved rather than what was tapped. The companion
 * functions take the context and views as arguments and hold no state of their own.
 */
package com.android.heartrate

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Bottom sheet for HR measurement settings:
 *  - Vibration toggle (on/off)
 *  - Measurement duration selector (25 / 30 / 35 / 40 sec)
 */
class HrSettingsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /** The vibration row's click: the stored setting flips and its tick follows. */
        @JvmStatic
        fun onIconClick(ctx: Context, checkVibration: android.widget.ImageView, view: View) {
            // Reads the stored value rather than the icon, so the flip follows storage even if the
            // icon is out of date.
            val newVal = !HrSettingsManager.isVibrationEnabled(ctx)
            HrSettingsManager.setVibrationEnabled(ctx, newVal)
            refreshVibration(ctx, checkVibration)
        }

        fun refreshVibration(ctx: Context, checkVibration: android.widget.ImageView) {
            checkVibration.setImageResource(
                if (HrSettingsManager.isVibrationEnabled(ctx))
                    R.drawable.ic_check_circle_orange
                else
                    R.drawable.ic_check_circle_empty
            )
        }

        /** A duration row's click: saves that row's seconds and ticks it. */
        @JvmStatic
        fun onDurationOptionClick(ctx: Context, sec: Int, durRows: Map<*, *>, view: View) {
            HrSettingsManager.setDurationSec(ctx, sec)
            refreshDuration(ctx, durRows)
        }

        fun refreshDuration(ctx: Context, durRows: Map<*, *>) {
            val current = HrSettingsManager.getDurationSec(ctx)
            // The map is untyped, so each value must be a Pair whose second element is an
            // ImageView, or the cast throws; a stored duration that matches no key leaves every
            // row unticked.
            durRows.forEach { (sec, pair) ->
                ((pair as Pair<*, *>).second as android.widget.ImageView).setImageResource(
                    if (sec == current) R.drawable.ic_check_circle_orange
                    else R.drawable.ic_check_circle_empty
                )
            }
        }
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_hr_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ctx is captured by the click listeners below and used for every settings read and write.
        val ctx: Context = requireContext()

        // ── Vibration toggle ──────────────────────────────────────────────────
        val rowVibration   = view.findViewById<View>(R.id.row_vibration)
        val checkVibration = view.findViewById<android.widget.ImageView>(R.id.check_vibration)

        refreshVibration(ctx, checkVibration)
        rowVibration.setOnClickListener { onIconClick(ctx, checkVibration, it) }

        // ── Duration selector ─────────────────────────────────────────────────
        val durRows = mapOf(
            25 to Pair(
                view.findViewById<View>(R.id.row_dur_25),
                view.findViewById<android.widget.ImageView>(R.id.check_dur_25)),
            30 to Pair(
                view.findViewById<View>(R.id.row_dur_30),
                view.findViewById<android.widget.ImageView>(R.id.check_dur_30)),
            35 to Pair(
                view.findViewById<View>(R.id.row_dur_35),
                view.findViewById<android.widget.ImageView>(R.id.check_dur_35)),
            40 to Pair(
                view.findViewById<View>(R.id.row_dur_40),
                view.findViewById<android.widget.ImageView>(R.id.check_dur_40))
        )

        refreshDuration(ctx, durRows)

        // Each row passes its own key, so tapping the 35 row stores 35 and ticks only that row.
        durRows.forEach { (sec, pair) ->
            pair.first.setOnClickListener { onDurationOptionClick(ctx, sec, durRows, it) }
        }

    }
}
