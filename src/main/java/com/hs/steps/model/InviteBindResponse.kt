/*
 * Invite binding reply: status code, message, and an inviter_id that defaults to null.
 */
package com.hs.steps.model

data class InviteBindResponse(
    val code: Int,
    val msg: String,
    val inviter_id: String? = null
)
