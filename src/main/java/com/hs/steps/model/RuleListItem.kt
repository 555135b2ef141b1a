/*
 * Holds one rule row: its display text and row kind.
 */
package com.hs.steps.model

data class RuleListItem(
    val text: String,
    val type: RuleItemType
)
