/*
 * Gives a step bonus at most once for each grantedKey, then shows a tip dialog. The bonus is sent
 * off the main thread with StepBroadcastSender. When the dialog's callback fires, it runs
 * DeferredCallDispatcher with the key passed in as taskId.
 */
package app.steps

import android.content.Context
import android.content.SharedPreferences
import android.text.Html
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import com.dallavik.ui.widget.GeneralTipDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StepsFragment.showRewardTip(
    prefs: SharedPreferences, grantedKey: String, activity: FragmentActivity,
    fr: StepsFragment, title: Int, content: Int, btn: Int,
    appContext: Context, steps: Int, taskId: String
) {
    if (!prefs.getBoolean(grantedKey, false)) {
        withContext(Dispatchers.IO) { StepBroadcastSender(appContext, steps)(this) }
        // The flag is saved only after the send returns. If the send throws, the flag stays false
        // and the bonus is tried again on the next call.
        prefs.edit { putBoolean(grantedKey, true) }
    }
    GeneralTipDialog(
        activity, fr.getString(title), Html.fromHtml(fr.getString(content), Html.FROM_HTML_MODE_COMPACT),
        fr.getString(btn)
    ) { DeferredCallDispatcher(0, appContext, taskId)() }.show()
}
