package com.android.network

/**
 * Default HTTP / business code constants.
 */
object BizCode {
    /**
     * Zero marks success; 401 matches the HTTP unauthorized status.
     */
    const val SUCCESS = 0
    const val UNAUTHORIZED = 401
}
