/*
 * Holds the list of grants, read from the JSON key grants.
 */
package com.android.coin

import com.google.gson.annotations.SerializedName

data class CoinGrantsData(
    @SerializedName("grants") val grants: List<CoinGrant>
)
