/*
 * Request body pairing an email and a code with the new password.
 */
package com.dallavik.login

data class ResetPasswordRequest(
    val email: String,
    val code: String,
    val new_password: String
)
