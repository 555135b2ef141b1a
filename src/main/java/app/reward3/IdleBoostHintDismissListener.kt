/*
 * When the dialog is dismissed while the shared flag is set, stores today's date, formatted by
 * DateFormats.dateFormat, under dismissed_today in the idle_boost_hint preferences.
 */
package app.reward3

import android.app.Activity
import android.content.DialogInterface
import java.util.Date
import kotlin.jvm.internal.Ref

class IdleBoostHintDismissListener(
    val hintState: Ref.BooleanRef,
    val activity: Activity
) : DialogInterface.OnDismissListener {

    override fun onDismiss(d: DialogInterface?) {
        if (!hintState.element) return
        val p = activity.getSharedPreferences("idle_boost_hint", Activity.MODE_PRIVATE)
        p.edit().putString("dismissed_today", DateFormats.dateFormat.format(Date())).apply()
    }
}
