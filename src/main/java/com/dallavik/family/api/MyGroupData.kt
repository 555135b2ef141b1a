/*
 * Tells whether the user is in a group; group stays null when that key is missing.
 */
package com.dallavik.family.api

import com.google.gson.annotations.SerializedName

data class MyGroupData(
    @SerializedName("in_group") val inGroup: Boolean = false,
    @SerializedName("group")    val group: GroupInfo? = null
)
