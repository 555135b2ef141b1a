/*
 * Builds and shows a bottom sheet that cannot be cancelled. The sheet asks the user to turn off
 * battery optimization and to allow autostart, and `LazyFactory.fromReward` picks its title and
 * description. `show()` inflates the layout and uses the constructor flags to decide which rows
 * are visible and clickable. It also sets both checkboxes and gives each clickable view a
 * `PermissionDialogClickListener` holding this controller and an action code. That listener calls
 * back into `dismiss()`, `onContinue` and `onDismiss`, so callers should set the callbacks before
 * the user can click. The checkbox getters read lateinit fields that only `show()` assigns, so
 * calling them earlier throws.
 */
package app.permission.optimize

import com.google.android.material.bottomsheet.BottomSheetDialog as AppDialog
import factory.LazyFactory
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.core.theme.BaseThemeActivity
import com.norbefen.permission.AutoStartGuideActivity
import com.norbefen.permission.R
import com.norbefen.permission.widget.CustomCheckbox
import oem.AppPreferences

class AutoStartPermissionDialog(
    val activity: BaseThemeActivity,
    val disableBattery: Boolean,
    val enableAutoStart: Boolean,
    val batteryRequired: Boolean
) {
    /**
     * Holds the sheet once `show()` completes; `dismiss()` clears it, so a second `dismiss()`
     * finds nothing to close.
     */
    var dialog: AppDialog? = null
    /**
     * Invoked by the listener after Continue, and after an autostart row click when
     * `enableAutoStart` is false.
     */
    var onContinue: (() -> Unit)? = null
    /**
     * Not called here; the why-permission action passes it to the settings helper as its callback.
     */
    var onDismiss: (() -> Unit)? = null

    private lateinit var cbDisableBattery: CustomCheckbox
    private lateinit var cbEnableAutostart: CustomCheckbox
    private lateinit var btnContinue: Button
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Throws `UninitializedPropertyAccessException` if read before `show()` has assigned the
     * field.
     */
    fun getBatteryCheckbox() = cbDisableBattery

    fun getAutoStartCheckbox() = cbEnableAutostart

    fun show() {
        val dialog = AppDialog(activity, R.style.CustomBottomSheetDialog)
        dialog.setContentView(R.layout.dialog_optimize)
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_optimize, null)
        // All later `findViewById` lookups go through this inflated `view`, so it must be the
        // content that is shown.
        dialog.setContentView(view)

        // --- タイトル・説明文の動的差し替え ---
        val fromReward = LazyFactory.fromReward
        val titleRes =
            if (fromReward) R.string.perm_optimize_title_reward else R.string.perm_optimize_title_pedometer
        val descRes = if (fromReward) R.string.perm_optimize_desc_reward
        else R.string.perm_optimize_desc_pedometer
        view.findViewById<TextView>(R.id.tv_title).setText(activity.getString(titleRes))
        view.findViewById<TextView>(R.id.tv_desc).setText(activity.getString(descRes))

        // 共通リスナー設定
        view.findViewById<View>(R.id.iv_close).setOnClickListener(PermissionDialogClickListener(this,
            PermissionDialogClickListener.ACTION_CLOSE))

        val isSystemActionRequired = batteryRequired
        // 今回の許可状態
        val isCurrentlyDisabled = disableBattery
        // Logic:
        // 1. 許可済み(isCurrentlyDisabled=true) かつ batteryRequired=true なら非表示
        // 2. 未許可ならクリック可能にする
        val hideBatteryRow = isCurrentlyDisabled && isSystemActionRequired
        val batteryContainer = view.findViewById<View>(R.id.disable_battery_container)
        // Three cases: if the battery flag is true and the battery is required, the row is gone.
        // If the flag is false, the row is clickable. If the flag is true but not required, the
        // row stays visible with a checked box and no click listener.
        if (hideBatteryRow) {
            batteryContainer.visibility = View.GONE
        } else if (!isCurrentlyDisabled) {
            // まだ許可されていないなら、クリック可能にする
            batteryContainer.setOnClickListener(
                PermissionDialogClickListener(
                    this, PermissionDialogClickListener
                        .ACTION_BATTERY_CONTAINER
                )
            )
        }

        // Looked up even when the row is GONE, so the field is always assigned before the getter
        // can be used.
        cbDisableBattery = batteryContainer.findViewById(R.id.battery_optimization_checkbox)
        cbDisableBattery.checked = isCurrentlyDisabled

        // --- 2つ目：オートスタート許可の表示ロジック ---
        val autostartContainer = view.findViewById<View>(R.id.auto_start_container)
        val isGranted = AutoStartGuideActivity.sharedFlag
        // 対象端末でなければ非表示にする
        val isEligible = AppPreferences.isBrandSupported(activity)
        // If the brand is not supported, the autostart row is hidden and gets no listener;
        // otherwise it is always clickable.
        if (!isEligible) {
            autostartContainer.visibility = View.GONE
        } else {
            autostartContainer.setOnClickListener(
                PermissionDialogClickListener(
                    this, PermissionDialogClickListener
                        .ACTION_AUTOSTART_CONTAINER
                )
            )
        }

        cbEnableAutostart = autostartContainer.findViewById(R.id.auto_start_checkbox)
        // 未許可かつ対象端末の場合のみ未チェックにする
        cbEnableAutostart.checked = if (!enableAutoStart && isEligible) false else true

        btnContinue = view.findViewById(R.id.btn_continue)

        // 下線を引く（存在する場合のみ）
        view.findViewById<TextView>(R.id.tv_why_text)?.apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        view.findViewById<View>(R.id.ll_why_permission)?.setOnClickListener(
            PermissionDialogClickListener(
                this, PermissionDialogClickListener.ACTION_WHY_PERMISSION
            )
        )

        // `ACTION_CONTINUE` is handled by the listener's `else` branch.
        btnContinue.setOnClickListener(PermissionDialogClickListener(this, PermissionDialogClickListener.ACTION_CONTINUE))

        // Back presses and outside taps cannot close the sheet, so it closes only through the
        // listener's calls to `dismiss()`.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The tint and text colour take `ThemeManager.colors.primary` as it is when `show()` runs.
        btnContinue.backgroundTintList = android.content.res.ColorStateList.valueOf(com.android.core.theme.ThemeManager.colors.primary)
        // テキストの色もテーマ化
        view.findViewById<TextView>(R.id.tv_why_text)?.setTextColor(com.android.core.theme.ThemeManager.colors.primary)

        // Assigned only at the very end, so `dismiss()` called before this point has no sheet to
        // close.
        this.dialog = dialog
    }
}
