/*
 * Bundles device, app build and environment-check values. The config fetch sends them in its
 * request and compares versionName with the server's auditVersion. hashCode and toString are
 * overridden to also include Build.BRAND, which is not a property. equals stays the generated one
 * over the constructor properties.
 */
package app.config

import android.os.Build

/**
 * 设备风险/基础信息。
 */
data class DeviceInfo(
    val model: String,
    val versionCode: Long,
    val versionName: String,
    val packageName: String,
    val signature: String,
    val language: String,
    val channel: String,
    val timezone: String,
    val deviceId: String,
    val vpn: Int,
    val adb: Int,
    val devMode: Int,
    val emulator: Int,
    val virtualApp: Int,
    val rootRisk: Int,
    val signatureCheck: Int,
    val deviceIdCheck: Int,
) {
    // 品牌（Build.BRAND）作为首个分量参与哈希
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, so field
        // order changes the result. Equal instances on one device still hash alike, because the
        // brand term is the same for both.
        var result = Build.BRAND.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + versionCode.hashCode()
        result = 31 * result + versionName.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + signature.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + channel.hashCode()
        result = 31 * result + timezone.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + vpn.hashCode()
        result = 31 * result + adb.hashCode()
        result = 31 * result + devMode.hashCode()
        result = 31 * result + emulator.hashCode()
        result = 31 * result + virtualApp.hashCode()
        result = 31 * result + rootRisk.hashCode()
        result = 31 * result + signatureCheck.hashCode()
        result = 31 * result + deviceIdCheck.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the brand and every property under the label jijiDeviceInfo, including deviceId
        // and signature.
        return "jijiDeviceInfo(brand=${Build.BRAND}, model=$model, versionCode=$versionCode, versionName=$versionName, packageName=$packageName, signature=$signature, language=$language, channel=$channel, timezone=$timezone, deviceId=$deviceId, vpn=$vpn, adb=$adb, devMode=$devMode, emulator=$emulator, virtualApp=$virtualApp, rootRisk=$rootRisk, signatureCheck=$signatureCheck, deviceIdCheck=$deviceIdCheck)"
    }
}
