/*
 * Gson model of one server redeem option: adNub parses as Double, the other fields as Int, and
 * missing keys stay null.
 */
package com.android.config

import com.google.gson.annotations.SerializedName

data class ServerRedeemOption(
    @SerializedName("Number") val number: Int?,
    @SerializedName("ConsDiamond") val consDiamond: Int?,
    @SerializedName("AdNub") val adNub: Double?,
    @SerializedName("Invite") val invite: Int?
)
