package oem

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

/** The phone brand's auto-start settings screen, for the brands that have one. */
object AppPreferences {
    private val autoStartScreens = mapOf(
        "xiaomi" to ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        "huawei" to ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        "oppo" to ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
        "vivo" to ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        "samsung" to ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
        "tecno" to ComponentName("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity"),
        "infinix" to ComponentName("com.transsion.phonemaster", "com.cyin.himgr.autostart.AutoStartActivity"),
    )
    private val aliases = mapOf("redmi" to "xiaomi", "poco" to "xiaomi", "honor" to "huawei", "realme" to "oppo", "oneplus" to "oppo", "iqoo" to "vivo")

    /** The brand tag of this phone (e.g. "oppo"), its sub-brands folded in. */
    fun getBrand(): String = Build.MANUFACTURER.lowercase().let { aliases[it] ?: it }

    fun isBrandSupported(context: Context): Boolean = getBrand() in autoStartScreens

    /** The brand's auto-start screen, when this phone has it. */
    fun getSettingsIntent(context: Context, brand: String): Intent? =
        autoStartScreens[brand]?.let { Intent().setComponent(it) }
            ?.takeIf { context.packageManager.resolveActivity(it, 0) != null }

    /** The system settings, for a supported brand whose auto-start screen is missing. */
    fun getFallbackIntent(brand: String): Intent? =
        if (brand in autoStartScreens) Intent(Settings.ACTION_SETTINGS) else null

    /** Opens this phone's auto-start screen, or the system settings where it is missing. */
    fun openAutoStartSettings(context: Context) {
        val brand = getBrand()
        (getSettingsIntent(context, brand) ?: getFallbackIntent(brand))?.let { context.startActivity(it) }
    }
}
