/*
 * Describes the device, the app build and a set of environment risk flags as a request body, with
 * each property written under the JSON key in its @SerializedName annotation. The secondary
 * constructor fills every value from Build constants, app and device helpers, StepUtils and
 * GuardManager. Because of this, a request captures those values as they stand at construction
 * time.
 */
package com.hs.steps.model

import android.content.Context
import android.os.Build

import app.steps2.StepUtils

import com.android.core.device.AppInfoUtils
import com.android.core.device.DeviceUtils
import com.android.core.id.ID
import com.android.rsk.GuardManager
import com.google.gson.annotations.SerializedName

/**
 * The Kotlin names of the risk properties, such as nt and db, differ from their JSON keys, such as
 * "vpn" and "adb". Only the keys shape the serialized body, so renaming a property does not change
 * it.
 */
data class DeviceInfoRequest(
    @SerializedName("brand") val brand: String,
    @SerializedName("model") val model: String,
    @SerializedName("android_version") val androidVersion: Long,
    @SerializedName("android_package") val androidPackage: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("android_signature") val androidSignature: String,
    @SerializedName("language") val language: String,
    @SerializedName("channel") val channel: String,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("vpn") val nt: Int,
    @SerializedName("adb") val db: Int,
    @SerializedName("dev") val dm: Int,
    @SerializedName("emulator") val hw: Int,
    @SerializedName("virtual") val vt: Int,
    @SerializedName("has_root_risk") val pm: Int,
    @SerializedName("signature") val sg: Int,
    @SerializedName("device_id_check") val di: Int,
    @SerializedName("device_id") val deviceId: String
) {
    /**
     * model joins brand and model with "__", so BRAND "Acme" and MODEL "X1" give "Acme__X1". dm is
     * the only flag turned from a Boolean into 1 or 0. The version code is widened to Long, and
     * platform and channel are fixed literals.
     */
    constructor(context: Context) : this(
        brand = Build.BRAND,
        model = Build.BRAND + "__" + Build.MODEL,
        androidVersion = AppInfoUtils.getAppVersionCode(context).toLong(),
        androidPackage = context.applicationContext.packageName,
        platform = "android",
        androidSignature = AppInfoUtils.getAppSignature(context),
        language = DeviceUtils.getInstance().getLanguage(context.applicationContext),
        channel = "channel",
        timezone = ID.getTimezone(),
        nt = GuardManager.vpn.risk,
        db = GuardManager.adb.risk,
        dm = if (GuardManager.devMode) 1 else 0,
        hw = GuardManager.hw.risk,
        vt = GuardManager.virtualApp.risk,
        pm = GuardManager.perm.risk,
        sg = GuardManager.signature.risk,
        di = GuardManager.deviceId.risk,
        deviceId = StepUtils.getInstance().deviceId
    )
}
