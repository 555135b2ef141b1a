/*
 * Gathers device and app details into one Gson-serialized record, built from a DeviceInfo by the
 * secondary constructor. Every value except brand and the fixed platform string is copied straight
 * from that DeviceInfo.
 */
package com.android.config

import android.os.Build
import app.config.DeviceInfo
import com.google.gson.annotations.SerializedName

/**
 * Several properties have short names while their JSON keys are longer, such as nt written as vpn
 * and pm as has_root_risk. Renaming a property therefore changes nothing in the JSON, but editing
 * an annotation does.
 */
data class ConfigCommonInfo(
    @SerializedName("brand")
    val brand: String,
    @SerializedName("model")
    val model: String,
    @SerializedName("android_version")
    val androidVersion: Long,
    @SerializedName("android_package")
    val androidPackage: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("android_signature")
    val androidSignature: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("channel")
    val channel: String,
    @SerializedName("timezone")
    val timezone: String,
    @SerializedName("vpn")
    val nt: Int,
    @SerializedName("adb")
    val db: Int,
    @SerializedName("dev")
    val dm: Int,
    @SerializedName("emulator")
    val hw: Int,
    @SerializedName("virtual")
    val vt: Int,
    @SerializedName("has_root_risk")
    val pm: Int,
    @SerializedName("signature")
    val sg: Int,
    @SerializedName("device_id_check")
    val di: Int,
    @SerializedName("device_id")
    val deviceId: String
) {
    /**
     * Brand comes from Build.BRAND rather than from DeviceInfo, and platform is always the literal
     * android.
     */
    constructor(deviceInfo: DeviceInfo) : this(
        brand = Build.BRAND,
        model = deviceInfo.model,
        androidVersion = deviceInfo.versionCode,
        androidPackage = deviceInfo.packageName,
        platform = "android",
        androidSignature = deviceInfo.signature,
        language = deviceInfo.language,
        channel = deviceInfo.channel,
        timezone = deviceInfo.timezone,
        nt = deviceInfo.vpn,
        db = deviceInfo.adb,
        dm = deviceInfo.devMode,
        hw = deviceInfo.emulator,
        vt = deviceInfo.virtualApp,
        pm = deviceInfo.rootRisk,
        sg = deviceInfo.signatureCheck,
        di = deviceInfo.deviceIdCheck,
        deviceId = deviceInfo.deviceId
    )
}
