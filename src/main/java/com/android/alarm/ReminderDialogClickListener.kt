/*
 * Routes a click on a medicine dialog's continue control, with its captured dialog state, to the
 * activity handler when caseId is 0 and to the tab fragment handler otherwise.
 */
package com.android.alarm

import android.app.Dialog
import android.view.View
import functions.ValueCallback
import kotlin.jvm.internal.B_2
import kotlin.jvm.internal.D_2

class ReminderDialogClickListener(
	val dialog: Dialog,
	val items: List<String>,
	val flagA: B_2,
	val holder: Any,
	val flagB: B_2,
	val counter: D_2,
	val reminder: Reminder,
	val caseId: Int
) : ValueCallback {
	override fun invoke(p1: Any?): Any {
		return when (caseId) {
			// holder must match caseId: an activity passed with a nonzero id, or a fragment passed
			// with id 0, throws ClassCastException.
			0 -> ReminderActivity.onMedicineContinue(
				dialog,
				items,
				flagA,
				holder as ReminderActivity,
				flagB,
				counter,
				reminder,
				p1 as View
			)

			else -> ReminderTabFragment.onMedicineContinueClick(
				dialog,
				items,
				flagA,
				holder as ReminderTabFragment,
				flagB,
				counter,
				reminder,
				p1 as View
			)
		}
	}
}
