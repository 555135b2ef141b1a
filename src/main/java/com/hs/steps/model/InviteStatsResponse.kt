package com.hs.steps.model

/** How many invited friends have completed their invite. */
data class InviteStatsResponse(
    val code: Int,
    val msg: String,
    val completed: Int = 0,
)
