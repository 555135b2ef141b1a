/*
 * Holds one unread count, 0 unless a value is given.
 */
package com.hs.steps.model

data class MessageUnreadData(val unread: Int = 0)
