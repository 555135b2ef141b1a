package com.android.rsk

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.core.content.edit
import app.env.EnvironmentCheck
import app.env.GuardConfig
import app.env.HardwareChecker
import app.env.PermissionChecker
import signatures.SignatureHolder

/**
 * Guard risk data manager.
 *
 * Risk levels:
 * - high(1): persisted in SharedPreferences and reused on later starts
 * - medium(2): warning only, not cached
 * - low(0): normal, not cached
 *
 * Anything that is not high risk is checked again on every init.
 */
object GuardManager {

    private var onTrackEvent: ((eventName: String, params: Map<String, Any?>) -> Unit)? = null

    private const val SP_NAME = "gc"

    // Risk type
    private const val KEY_HW_L = "hw_l"; private const val KEY_HW_R = "hw_r"   // Hardware
    private const val KEY_PM_L = "pm_l"; private const val KEY_PM_R = "pm_r"   // Permission
    private const val KEY_NT_L = "nt_l"; private const val KEY_NT_R = "nt_r"   // Network VPN
    private const val KEY_AB_L = "ab_l"; private const val KEY_AB_R = "ab_r"   // ADB
    private const val KEY_VT_L = "vt_l"; private const val KEY_VT_R = "vt_r"   // Virtual environment
    private const val KEY_SG_L = "sg_l"; private const val KEY_SG_R = "sg_r"   // Signature
    private const val KEY_DI_L = "di_l"; private const val KEY_DI_R = "di_r"   // Device

    // Result
    var hw: CheckResult = CheckResult.NONE; private set
    var perm: CheckResult = CheckResult.NONE; private set
    var vpn: CheckResult = CheckResult.NONE; private set
    var adb: CheckResult = CheckResult.NONE; private set
    var virtualApp: CheckResult = CheckResult.NONE; private set
    var signature: CheckResult = CheckResult.NONE; private set
    var deviceId: CheckResult = CheckResult.NONE; private set

    // ---- Checker instances ----
    private val hwChecker = HardwareChecker()
    private val permChecker = PermissionChecker()
    private val envChecker = EnvironmentCheck

    /**
     * Fingerprint of all risk levels, used to detect changes since the last report.
     * Format: "${hw.risk}${perm.risk}${vpn.risk}${adb.risk}${virtualApp.risk}${signature.risk}${deviceId.risk}"
     */
    private fun buildFingerprint(): String {
        // Seven single-digit levels in a fixed order, for example "0200100", so equal strings mean
        // every check has the same level.
        return "${hw.risk}${perm.risk}${vpn.risk}${adb.risk}${virtualApp.risk}${signature.risk}${deviceId.risk}"
    }

    /**
     * Returns a cached high-risk result or runs the check.
     * Only a high-risk result is persisted.
     */
    private fun loadOrDetect(
        spLocal: SharedPreferences,
        lKey: String, rKey: String,
        check: () -> CheckResult
    ): CheckResult {
        val level = spLocal.getInt(lKey, 0)
        // A stored high result is returned without running the check again, so it stays high until
        // this preference file is cleared.
        if (level == 1) return CheckResult(1, spLocal.getString(rKey, "") ?: "")
        val result = check()
        // Only a high result is stored, so medium and low results are checked again on every init.
        if (result.isHighRisk) spLocal.edit { putInt(lKey, result.risk); putString(rKey, result.reason) }
        return result
    }

    /**
     * Reports risk events when the fingerprint changed or the last report is older than TRACK_CACHE_MS.
     */
    private fun trackEventsIfNeeded(spLocal: SharedPreferences) {
        // Without a callback nothing is sent and no fingerprint or time is saved, so the first
        // init with a callback always reports.
        val onTrackEvent = onTrackEvent ?: return
        val currentHash = buildFingerprint()
        val savedHash = spLocal.getString(KEY_TRACK_FINGERPRINT, null)
        val lastTrackTime = spLocal.getLong(KEY_TRACK_TIME, 0L)
        val now = System.currentTimeMillis()

        val hashChanged = currentHash != savedHash
        // A missing timestamp reads as 0, so the first run counts as expired. If the clock moves
        // back, the difference is negative and only a fingerprint change triggers a report.
        val timeExpired = now - lastTrackTime >= TRACK_CACHE_MS

        if (!hashChanged && !timeExpired) return

        // Only report non-zero risks
        if (hw.hasRisk) onTrackEvent(EVENT_EC_A, mapOf(PARAM_EC_A_LEVEL to hw.risk, PARAM_EC_A_TAG to hw.reason))
        if (perm.hasRisk) onTrackEvent(EVENT_EC_B, mapOf(PARAM_EC_B_LEVEL to perm.risk, PARAM_EC_B_TAG to perm.reason))
        if (virtualApp.hasRisk) onTrackEvent(EVENT_EC_C, mapOf(PARAM_EC_C_LEVEL to virtualApp.risk, PARAM_EC_C_TAG to virtualApp.reason))
        // VPN, signature and ADB events carry only the reason tag, not the level.
        if (vpn.hasRisk) onTrackEvent(EVENT_EC_D, mapOf(PARAM_EC_D_TAG to vpn.reason))
        if (signature.hasRisk) onTrackEvent(EVENT_EC_E, mapOf(PARAM_EC_E_TAG to signature.reason))
        if (adb.hasRisk) onTrackEvent(EVENT_EC_G, mapOf(PARAM_EC_G_TAG to adb.reason))
        if (deviceId.hasRisk) onTrackEvent(EVENT_EC_F, mapOf(PARAM_EC_F_LEVEL to deviceId.risk, PARAM_EC_F_TAG to deviceId.reason))

        // Environment normal event: when all checks are low risk (0), report ec_ok
        if (getMaxLevel() == 0) onTrackEvent(EVENT_EC_OK, emptyMap())

        // Saved only after the events are sent, so another init within 12 hours with the same
        // fingerprint sends nothing.
        spLocal.edit {
            putString(KEY_TRACK_FINGERPRINT, currentHash)
            putLong(KEY_TRACK_TIME, now)
        }
    }

    // ==================== Developer options state ====================

    var devMode: Boolean = false; private set

    // ==================== Convenience methods ====================

    /**
     * Worst risk level among all 7 checks.
     * high(1) => 1, any medium(2) => 2, all low(0) => 0
     */
    fun getMaxLevel(): Int {
        // High must outrank medium even though 2 > 1, so a plain maximum of the risk values would
        // be wrong.
        val values = listOf(hw, perm, vpn, adb, virtualApp, signature, deviceId)
        // Return on first high
        if (values.any { it.isHighRisk }) return 1
        // Return on first medium
        if (values.any { it.isMediumRisk }) return 2
        // Otherwise normal
        return 0
    }

    /**
     * Results are assigned one at a time, so a reader that does not take this lock can see old and
     * new results mixed.
     */
    @Synchronized
    fun init(context: Context, config: GuardConfig) {
        // Replaced on every init, and it may become null, which turns reporting off.
        onTrackEvent = config.onTrackEvent
        val appContext = context.applicationContext
        val spLocal = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

        hw = loadOrDetect(spLocal, KEY_HW_L, KEY_HW_R) { hwChecker.checkHardware(appContext) }
        perm = loadOrDetect(spLocal, KEY_PM_L, KEY_PM_R) { permChecker.checkPermissions(appContext) }
        vpn = loadOrDetect(spLocal, KEY_NT_L, KEY_NT_R) { envChecker.checkVpnAbuse(appContext) }

        adb = loadOrDetect(spLocal, KEY_AB_L, KEY_AB_R) {
            runCatching {
                // An enabled setting gives medium risk, which is never stored. A failed read
                // counts as no risk.
                if (Settings.Global.getInt(appContext.contentResolver, "adb_enabled", 0) == 1) {
                    CheckResult(2, "adb_enabled")
                } else {
                    CheckResult.NONE
                }
            }.getOrDefault(CheckResult.NONE)
        }

        // Developer options enabled
        devMode = runCatching {
            // A missing setting reads as 2, which means not enabled. devMode is not stored, not in
            // the fingerprint and not reported.
            Settings.Global.getInt(appContext.contentResolver, "development_settings_enabled", 2) == 1
        }.getOrDefault(false)

        virtualApp = loadOrDetect(spLocal, KEY_VT_L, KEY_VT_R) { envChecker.checkVirtualEnvironment(appContext) }

        val expectedSignatures = SignatureHolder.signatures
        signature = loadOrDetect(spLocal, KEY_SG_L, KEY_SG_R) { envChecker.checkSignature(appContext, expectedSignatures) }

        deviceId = loadOrDetect(spLocal, KEY_DI_L, KEY_DI_R) { envChecker.checkDeviceId(appContext) }

        // Report risks (fingerprint cache + 12h interval)
        trackEventsIfNeeded(spLocal)
    }

    const val EVENT_EC_A = "ec_a"
    const val EVENT_EC_B = "ec_b"
    const val EVENT_EC_C = "ec_c"
    const val EVENT_EC_D = "ec_d"
    const val EVENT_EC_E = "ec_e"
    const val EVENT_EC_F = "ec_f"
    const val EVENT_EC_G = "ec_g"
    const val EVENT_EC_OK = "ec_ok"
    const val PARAM_EC_A_LEVEL = "ec_a_level"
    const val PARAM_EC_A_TAG = "ec_a_tag"
    const val PARAM_EC_B_LEVEL = "ec_b_level"
    const val PARAM_EC_B_TAG = "ec_b_tag"
    const val PARAM_EC_C_LEVEL = "ec_c_level"
    const val PARAM_EC_C_TAG = "ec_c_tag"
    const val PARAM_EC_D_TAG = "ec_d_tag"
    const val PARAM_EC_E_TAG = "ec_e_tag"
    const val PARAM_EC_F_LEVEL = "ec_f_level"
    const val PARAM_EC_F_TAG = "ec_f_tag"
    const val PARAM_EC_G_TAG = "ec_g_tag"

    // Fingerprint cache key
    private const val KEY_TRACK_FINGERPRINT = "ec_fp"

    // Timestamp cache key
    private const val KEY_TRACK_TIME = "ec_ts"

    // 12 hours (milliseconds)
    private const val TRACK_CACHE_MS = 12 * 60 * 60 * 1000L
}
