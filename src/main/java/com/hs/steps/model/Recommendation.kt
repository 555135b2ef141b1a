/*
 * A plain pair of title and content text.
 */
package com.hs.steps.model

data class Recommendation(val title: String, val content: String)
