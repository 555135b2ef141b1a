/*
 * Handles three settings actions chosen by actionType: 0 builds and shows a power-mode popup, 1
 * shows a help dialog, and any other value checks for an app update. Each popup row gets an
 * ActionClickListener of kind 0 that holds the popup and the row's mode value; that listener saves
 * the choice and closes the popup. The "powerMode" preference is read both here, to highlight the
 * current row, and in that listener, to ignore a choice that has not changed.
 */
package app.steps.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import app.invite.SettingsProvider
import app.update.UpdateInfo
import com.android.core.device.AppInfoUtils
import com.android.core.theme.ThemeManager
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.MoreSettingsActivity
import com.dallavik.ui.widget.GeneralTipDialog

class MoreSettingsClickListener2(val activity: MoreSettingsActivity, val actionType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> {
                // Power mode selector
                val items = listOf(0 to activity.getString(R.string.power_mode_normal), 1 to activity.getString(R.string.power_mode_saving), 2 to activity.getString(R.string.power_mode_ultra))
                val density = activity.resources.displayMetrics.density
                val popupView = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    // All sizes are dp converted by density; at density 3.0 the 8 dp padding is 24
                    // px and the popup is 420 px wide.
                    val pad = (8 * density).toInt()
                    setPadding(0, pad, 0, pad)
                }
                val bg = GradientDrawable().apply {
                    setColor(ThemeManager.colors.surfaceDialog)
                    cornerRadius = 10 * density
                }
                // The last argument makes the popup focusable, so it takes key input such as back.
                val popupWindow = PopupWindow(popupView, (140 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(bg)
                    elevation = 8 * density
                }
                items.forEachIndexed { idx, (modeValue, label) ->
                    if (idx > 0) {
                        val divider = View(activity).apply {
                            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply {
                                val m = (16 * density).toInt()
                                marginStart = m; marginEnd = m
                            }
                            setBackgroundColor(ThemeManager.colors.screenCardDivider)
                        }
                        popupView.addView(divider)
                    }
                    val tv = TextView(activity).apply {
                        text = label
                        textSize = 15f
                        // The row for the saved mode is drawn in the primary colour and the others
                        // in the normal text colour.
                        setTextColor(if (modeValue == activity.prefs.prefs.getInt("powerMode", 0)) ThemeManager.colors.primary else ThemeManager.colors.textPrimary)
                        val px = (16 * density).toInt()
                        setPadding(px, (14 * density).toInt(), px, (14 * density).toInt())
                        setOnClickListener(ActionClickListener(popupWindow, modeValue, activity, 0))
                    }
                    popupView.addView(tv)
                }
                activity.binding.llPowerMode.let { anchor ->
                    popupWindow.showAsDropDown(anchor, 0, (4 * density).toInt())
                }
            }
            1 -> {
                // Show power mode help dialog
                val title = activity.getString(R.string.power_mode_help_title)
                // getText keeps any styling in the help message, where getString would drop it.
                val message = activity.getText(R.string.power_mode_help_message)
                val okText = activity.getString(R.string.redeem_ok)
                GeneralTipDialog(activity, title, message, okText, onConfirmClick = { SettingsProvider(12)() }).show()
                return
            }
            else -> {
                val packageName = activity.packageName
                val latestVersionCode = UpdateInfo.latestVersion
                // An update is offered only when a latest version is known (above 0) and is higher
                // than the installed one: latest 42 with installed 40 opens the store, while 0, or
                // 40 against 40, reaches the toast.
                if (latestVersionCode > 0 && AppInfoUtils.getAppVersionCode(activity) < latestVersionCode) {
                    try {
                        // The market link is tried first; if no app handles it,
                        // ActivityNotFoundException switches to the https store page.
                        val uri = Uri.parse("market://details?id=" + packageName)
                        val it = Intent("android.intent.action.VIEW", uri)
                        activity.startActivity(it)
                        return
                    } catch (e: ActivityNotFoundException) {
                        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                        val it = Intent("android.intent.action.VIEW", uri)
                        activity.startActivity(it)
                        return
                    }
                }
                Toast.makeText(activity, R.string.me_already_latest, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
