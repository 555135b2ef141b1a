/*
 * Forwards a type-selection click, along with the captured state and ten views, to a
 * ReminderActivity handler (caseId 0 to 4) or a ReminderTabFragment handler (5 and up). The
 * listener only holds references and dispatches; each handler decides what to do with the views.
 */
package com.android.alarm

import android.view.View
import functions.ValueCallback
import kotlin.jvm.internal.D_2

/**
 * The ten views are passed to every handler in this exact order. Reordering the constructor
 * arguments at a call site would hand a handler the wrong view without any type error, since all
 * of them are plain View.
 */
class ReminderViewClickListener(
	val state: D_2,
	val hourView: View,
	val minuteView: View,
	val repeatView: View,
	val dayView: View,
	val soundView: View,
	val vibrateView: View,
	val snoozeView: View,
	val titleView: View,
	val saveView: View,
	val cancelView: View,
	val caseId: Int
) : ValueCallback {
	/**
	 * p1 must be the clicked View in every branch; any other type throws ClassCastException. Ids
	 * above 8 and negative ids all reach onMedicineTypeClick.
	 */
	override fun invoke(p1: Any?): Any {
		return when (caseId) {
			0 -> ReminderActivity.onExerciseTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			1 -> ReminderActivity.onDoseChipSelect(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			2 -> ReminderActivity.onTypeDialogDismiss(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			3 -> ReminderActivity.onMealTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			4 -> ReminderActivity.onCloseClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			// The activity and the fragment both have an onExerciseTypeClick and an
			// onMealTypeClick. caseId alone picks which class's version runs: 0 and 3 for the
			// activity, 5 and 8 for the fragment.
			5 -> ReminderTabFragment.onExerciseTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			6 -> ReminderTabFragment.onWaterTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			7 -> ReminderTabFragment.onHeartRateTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			8 -> ReminderTabFragment.onMealTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)

			else -> ReminderTabFragment.onMedicineTypeClick(
				state,
				hourView,
				minuteView,
				repeatView,
				dayView,
				soundView,
				vibrateView,
				snoozeView,
				titleView,
				saveView,
				cancelView,
				p1 as View
			)
		}
	}
}
