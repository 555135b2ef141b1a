package com.android.network

/**
 * Business-level exception carrying a response code and message.
 */
class ApiException(
    val code: Int,
    override val message: String
) : Exception(message)
