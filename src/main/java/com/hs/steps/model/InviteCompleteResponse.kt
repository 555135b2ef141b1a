/*
 * Holds only a status code and message text, no payload.
 */
package com.hs.steps.model

data class InviteCompleteResponse(
    val code: Int,
    val msg: String,
)
