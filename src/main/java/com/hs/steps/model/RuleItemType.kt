package com.hs.steps.model

/**
 * Marks a row as either a section heading or a rule line.
 */
enum class RuleItemType {
    SECTION_TITLE, // 大标题 (游戏名称)
    RULE_CONTENT   // 具体规则
}
