/*
 * Carries one message id, which has no default value.
 */
package com.hs.steps.model

data class MessageDeleteRequest(val messageId: String)
