/*
 * Runs independent startup checks on the app signature, the Android ID, the hosting environment
 * and VPN use. Each check returns a CheckResult with a reason string when it finds something, or
 * CheckResult.NONE otherwise. The checks share only the two read-only arrays, so they can be
 * called in any order.
 */
package app.env

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.util.Base64
import com.android.rsk.CheckResult
import java.security.MessageDigest
import java.util.Locale
import java.util.TimeZone

/**
 * App 启动环境异常检测：包签名 + 设备 ID + 虚拟空间 + VPN 跨境。
 * 检测出异常时返回带原因的 CheckResult，否则返回 CheckResult.NONE。
 */
object EnvironmentCheck {

    /**
     * Matched exactly against Locale.getDefault().language; "in" sits beside "id" because older
     * Java runtimes report Indonesian as "in".
     */
    @JvmField
    val abuseLanguages = arrayOf("zh", "vi", "id", "in", "ru")

    /**
     * checkVirtualEnvironment looks up each name in order, and the first installed one ends the
     * check.
     */
    @JvmField
    val virtualPackages = arrayOf(
        "com.lbe.parallel",
        "com.excelliance.dualaid",
        "com.ludashi.dualspace",
        "io.virtualapp",
        "com.polestar.multiaccount",
        "com.qihoo.magic",
        "com.bly.dkplat",
        "com.by.chaos",
        "com.lody.virtual",
    )

    /** 签名校验 */
    @JvmStatic
    fun checkSignature(context: Context, validSigns: Array<String>): CheckResult {
        // Any exception while reading or hashing is reported as sig_error instead of being passed
        // on.
        return try {
            val pm = context.packageManager
            val pkg = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val signatures = pkg.signatures
            if (signatures.isNullOrEmpty()) {
                CheckResult(1, "sig_missing")
            } else {
                // Only the first signature is hashed. Its SHA-1 digest, Base64-encoded without
                // line breaks, must equal a validSigns entry exactly, so an empty validSigns
                // always gives sig_mismatch.
                val sha1 = Base64.encodeToString(
                    MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray()),
                    Base64.NO_WRAP
                )
                if (validSigns.any { it == sha1 }) CheckResult.NONE
                else CheckResult(1, "sig_mismatch")
            }
        } catch (e: Throwable) { CheckResult(1, "sig_error") }
    }

    /** DID 验证 */
    @JvmStatic
    fun checkDeviceId(context: Context): CheckResult {
        // Unlike the signature check, a failure to read the ID counts as no anomaly.
        return try {
            val did = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // Tests run as null or empty first, then two fixed values, then length, so a
            // 15-character ID gives code 2 with "did_len:15".
            if (did.isNullOrEmpty()) CheckResult(1, "did_null")
            else if (did == "9774d56d682e549c") CheckResult(1, "did_default")
            else if (did == "0000000000000000") CheckResult(1, "did_zero")
            else if (did.length != 16) CheckResult(2, "did_len:${did.length}")
            else CheckResult.NONE
        } catch (e: Throwable) { CheckResult.NONE }
    }

    /** 虚拟空间检测 */
    @JvmStatic
    fun checkVirtualEnvironment(context: Context): CheckResult {
        // 4a. Instrumentation 检测
        try {
            // If any reflective step fails, this check is skipped silently rather than flagged.
            val atClass = Class.forName("android.app.ActivityThread")
            val current = atClass.getMethod("currentActivityThread").invoke(null)
            val field = atClass.getDeclaredField("mInstrumentation")
            field.isAccessible = true
            val inst = field.get(current) ?: throw NullPointerException()
            val clsName = inst.javaClass.name
            // Any class other than exactly the framework class, including a subclass, is flagged,
            // and its name goes into the reason.
            if (clsName != "android.app.Instrumentation")
                return CheckResult(1, "virtual_inst:$clsName")
        } catch (e: Throwable) {}

        // 4b. 存储路径检测
        try {
            val filesPath = context.filesDir.absolutePath
            val packageName = context.packageName
            // The files directory path must contain the package name as a substring.
            if (!filesPath.contains(packageName))
                return CheckResult(1, "virtual_data_dir")
        } catch (e: Throwable) {}

        // 4c. 虚拟机器 app 检测
        val pm = context.packageManager
        for (pkg in virtualPackages) {
            try {
                // Only NameNotFoundException means absent; a successful lookup returns at once
                // with the package name.
                pm.getPackageInfo(pkg, 0)
                return CheckResult(1, "virtual_pkg:$pkg")
            } catch (e: PackageManager.NameNotFoundException) {}
        }

        return CheckResult.NONE
    }

    /** VPN 跨境检测（中文/越南/印尼/俄 + 非印度时区） */
    @JvmStatic
    fun checkVpnAbuse(context: Context): CheckResult {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var hasNonIndiaVpn = false

            // A network counts when it has VPN transport and lacks NOT_VPN, whatever its location.
            for (network in cm.allNetworks) {
                val nc = cm.getNetworkCapabilities(network) ?: continue
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
                    !nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                ) {
                    hasNonIndiaVpn = true
                    break
                }
            }

            if (!hasNonIndiaVpn) return CheckResult.NONE

            val lang = Locale.getDefault().language
            val tz = TimeZone.getDefault()
            val tzId = tz.id
            val tzOffset = tz.rawOffset

            val abuseLang = abuseLanguages.any { it == lang }
            // Either the zone ID or a raw offset of 19800000 ms counts as India time.
            val isIndiaTz = tzId == "Asia/Kolkata" || tzOffset == 19800000

            // For example, language "ru" with zone "Europe/Moscow" while a VPN is up gives
            // "vpn_abuse:ru+Europe/Moscow".
            if (abuseLang && !isIndiaTz) {
                return CheckResult(1, "vpn_abuse:$lang+${tz.id}")
            }
        } catch (e: Throwable) {}

        return CheckResult.NONE
    }
}
