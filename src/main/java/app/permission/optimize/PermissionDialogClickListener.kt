/*
 * Handles clicks in the optimize dialog, choosing what to do by the integer action code given to
 * each instance. The close, battery and continue actions first dismiss the controller's sheet.
 * After that, the battery action asks `StepUtils` to request ignoring battery optimizations, and
 * continue fires `onContinue`. The autostart action does anything only while `enableAutoStart` is
 * false. The why action opens a second, cancellable bottom sheet with coloured text and a settings
 * button, and it leaves the first sheet open.
 */
package app.permission.optimize

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import app.steps2.StepUtils
import com.android.core.theme.ThemeManager
import com.norbefen.permission.R
import com.google.android.material.bottomsheet.BottomSheetDialog as AppDialog
import app.settings.AutoStartSettingsHelper

// Click listener for the actions of the optimize-permission dialog
class PermissionDialogClickListener(private val dialogController: AutoStartPermissionDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            ACTION_CLOSE -> dialogController.dismiss()

            ACTION_BATTERY_CONTAINER -> {
                Log.d("AutoStart", "PermissionDialog: battery container clicked, disableBatteryFlag=${dialogController.disableBattery}")
                // The sheet is closed first, and then the activity is handed to `StepUtils`; the
                // `disableBattery` flag is only logged, never checked.
                dialogController.dismiss()
                StepUtils.requestIgnoreBatteryOptimizations(dialogController.activity)
            }

            ACTION_AUTOSTART_CONTAINER -> {
                Log.d("AutoStart", "PermissionDialog: autostart container clicked, enableAutoStart=${dialogController.enableAutoStart}")
                // When `enableAutoStart` is true, the click is only logged and the sheet stays
                // open.
                if (!dialogController.enableAutoStart) {
                    dialogController.dismiss()
                    dialogController.onContinue?.invoke()
                }
            }

            ACTION_WHY_PERMISSION -> {
                val activity = dialogController.activity
                // The lambda reads the controller's `onDismiss` at the moment the helper invokes
                // it, not when the helper is built.
                val settingsHelper = AutoStartSettingsHelper(activity) { dialogController.onDismiss?.invoke() }

                val whyDialog = AppDialog(activity, R.style.CustomBottomSheetDialog)
                val whyView = LayoutInflater.from(activity).inflate(R.layout.dialog_why_permission, null)
                whyDialog.setContentView(whyView)

                // 説明文と統計情報を表示する
                val colorPrimary = ThemeManager.colors.primary

                // Description part 1
                val fullText = "Some phone manufacturers aggressively kill background apps. These permissions are needed to avoid our app from being forcibly stopped and to accurately count your steps."
                val spannableDesc = android.text.SpannableStringBuilder(fullText)

                // 2. ターゲットテキストを検索して色を付ける
                val targetText1 = "avoid our app from being forcibly stopped"
                val startIndex1 = fullText.indexOf(targetText1)
                // `indexOf` returns -1 when the phrase is absent, so the guard skips the span
                // instead of passing a negative start.
                if (startIndex1 >= 0) {
                    // The span runs from the phrase's start to start plus its length, and is
                    // exclusive at both ends, so text inserted at either edge would not take the
                    // colour.
                    spannableDesc.setSpan(
                            android.text.style.ForegroundColorSpan(colorPrimary),
                            startIndex1,
                            startIndex1 + targetText1.length,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                val targetText2 = "accurately count your steps"
                val startIndex2 = fullText.indexOf(targetText2)
                if (startIndex2 >= 0) {
                    spannableDesc.setSpan(
                            android.text.style.ForegroundColorSpan(colorPrimary),
                            startIndex2,
                            startIndex2 + targetText2.length,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                whyView.findViewById<android.widget.TextView>(R.id.tv_description).text = spannableDesc

                // Statistics part
                val statFullText = "99.68% of step counting issues have been solved by granting permissions."
                // Built by appending: the percentage goes in first, so `startPct` is 0 and
                // `endPct` is 6 for "99.68%", and all three spans cover exactly those characters.
                val spannableStat = android.text.SpannableStringBuilder()

                val pct = "99.68%"
                val startPct = spannableStat.length
                spannableStat.append(pct)
                val endPct = spannableStat.length
                spannableStat.setSpan(
                        android.text.style.ForegroundColorSpan(colorPrimary),
                        startPct,
                        endPct,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStat.setSpan(
                        android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        startPct,
                        endPct,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // パーセンテージを1.5倍に拡大
                spannableStat.setSpan(
                        android.text.style.RelativeSizeSpan(1.5f),
                        startPct,
                        endPct,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // `substring(6)` drops the leading "99.68%" from `statFullText`, so the number is
                // not printed twice. This holds only while `statFullText` begins with `pct`.
                spannableStat.append(statFullText.substring(pct.length))

                whyView.findViewById<android.widget.TextView>(R.id.tv_stat).text = spannableStat
                // This closes only the why sheet; the optimize sheet underneath stays as it was.
                whyView.findViewById<View>(R.id.iv_close).setOnClickListener { whyDialog.dismiss() }

                whyView.findViewById<View>(R.id.btn_go_to_settings).setOnClickListener {
                    settingsHelper.openAppSettings()
                }

                // Unlike the optimize sheet, this one closes on a back press or an outside tap.
                whyDialog.setCancelable(true)
                whyDialog.setCanceledOnTouchOutside(true)
                whyDialog.show()

                // ボタンのバックグラウンド色を動的に設定
                whyView.findViewById<View>(R.id.btn_go_to_settings)?.let { btn ->
                    if (btn is android.widget.Button) {
                        btn.backgroundTintList = android.content.res.ColorStateList.valueOf(com.android.core.theme.ThemeManager.colors.primary)
                    }
                }
                // ボトムシートを展開状態で表示し、折りたたみ状態を飛ばす
                val bottomSheetView = whyDialog.getBehavior()
                // Opens at full height, and `skipCollapsed` makes a downward drag hide the sheet
                // instead of stopping at the collapsed height.
                bottomSheetView.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetView.skipCollapsed = true
            }

            else -> {
                // ACTION_CONTINUE
                dialogController.dismiss()
                // Reached by `ACTION_CONTINUE` (4) and by any code that no branch above matches.
                dialogController.onContinue?.invoke()
            }
        }
    }

    /**
     * Codes 0 to 4 match the views wired up in `AutoStartPermissionDialog.show()`, with one
     * listener instance per view.
     */
    companion object {
        const val ACTION_CLOSE: Int = 0
        const val ACTION_BATTERY_CONTAINER: Int = 1
        const val ACTION_AUTOSTART_CONTAINER: Int = 2
        const val ACTION_WHY_PERMISSION: Int = 3
        const val ACTION_CONTINUE: Int = 4
    }
}
