/*
 * Routes a unit-selection click to one of two ReminderActivity handlers by caseId. The captured
 * state, three TextViews, enabled flag, activity and scale are passed along with the clicked View.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import functions.ValueCallback
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2

class ReminderTimeClickListener(
	val state: D_2,
	val timeView: TextView,
	val dateView: TextView,
	val enabled: B_2,
	val labelView: TextView,
	val activity: ReminderActivity,
	val scale: Float,
	val caseId: Int
) : ValueCallback {
	override fun invoke(p1: Any?): Any {
		return when (caseId) {
			// Only caseId 0 selects onMlUnitSelect; every other id runs onUnitMlClick.
			0 -> ReminderActivity.onMlUnitSelect(
				state,
				timeView,
				dateView,
				enabled,
				labelView,
				activity,
				scale,
				p1 as View
			)

			else -> ReminderActivity.onUnitMlClick(
				state,
				timeView,
				dateView,
				enabled,
				labelView,
				activity,
				scale,
				p1 as View
			)
		}
	}
}
