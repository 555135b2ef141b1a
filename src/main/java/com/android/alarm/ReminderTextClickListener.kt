/*
 * Turns time-picker clicks and picked values into calls on ReminderActivity (caseId 0 to 5) or
 * ReminderTabFragment (6 and up). Each handler gets the same state, two TextViews and flag.
 */
package com.android.alarm

import android.view.View
import android.widget.TextView
import functions.ValueCallback
import kotlin.jvm.internal.B_2

class ReminderTextClickListener(
	val state: B_2,
	val viewA: TextView,
	val viewB: TextView,
	val flag: B_2,
	val caseId: Int
) : ValueCallback {

	/**
	 * Same fields with flag and viewB swapped in the parameter list. Because the argument types
	 * differ in position, call sites select this overload by passing a B_2 third.
	 */
	constructor(
		state: B_2,
		viewA: TextView,
		flag: B_2,
		viewB: TextView,
		caseId: Int
	) : this(state, viewA, viewB, flag, caseId)

	/**
	 * Cases 4, 5, 9 and 10 expect p1 to be an Int picked value; all others expect the clicked
	 * View. Any id above 10 runs the fragment's onHourUp.
	 */
	override fun invoke(p1: Any?): Any {
		return when (caseId) {
			0 -> ReminderActivity.onHourUp(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			1 -> ReminderActivity.onHourDown(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			2 -> ReminderActivity.onMinuteUp(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			3 -> ReminderActivity.onMinuteDown(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			4 -> ReminderActivity.onHourPicked(
				state,
				viewA,
				viewB,
				flag,
				p1 as Int
			)

			5 -> ReminderActivity.onMinutePicked(
				state,
				viewA,
				viewB,
				flag,
				p1 as Int
			)

			6 -> ReminderTabFragment.onHourDown(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			7 -> ReminderTabFragment.onMinuteUp(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			8 -> ReminderTabFragment.onMinuteDown(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)

			9 -> ReminderTabFragment.onHourSet(
				state,
				viewA,
				viewB,
				flag,
				p1 as Int
			)

			10 -> ReminderTabFragment.onMinuteSet(
				state,
				viewA,
				viewB,
				flag,
				p1 as Int
			)

			else -> ReminderTabFragment.onHourUp(
				state,
				viewA,
				viewB,
				flag,
				p1 as View
			)
		}
	}
}
