/*
 * Request body carrying the visitor_id field for a visitor login.
 */
package com.android.user.model

data class VisitorLoginRequest(
    val visitor_id: String
)
