/*
 * Builds the rows shown for the reward rules of four games: each game adds one title row and then
 * one content row per reward line, all in a single flat list in a fixed game order.
 */
package com.hs.steps.model

object RuleData {
    fun getFullRuleList(): List<RuleListItem> {
        // Rows are appended in sequence, so each content row belongs to the nearest title row
        // above it.
        val list = mutableListOf<RuleListItem>()
        
        // 1. 金币转盘
        list.add(RuleListItem("Coins Wheel", RuleItemType.SECTION_TITLE))
        val wheelRules = listOf(
            "800 Coins = 25%",
            "800 Coins = 20%",
            "1000 Coins = 10%",
            "1000 Coins = 20%",
            "1500 Coins = 15%",
            "3000 Coins = 5%"
        )
        list.addAll(wheelRules.map { RuleListItem(it, RuleItemType.RULE_CONTENT) })
        
        // 2. 水果机
        list.add(RuleListItem("Fruit Lottery", RuleItemType.SECTION_TITLE))
        val fruitRules = listOf(
            "1000 Coins = 40%",
            "2000 Coins = 10%"
        )
        list.addAll(fruitRules.map { RuleListItem(it, RuleItemType.RULE_CONTENT) })
        
        // 3. 幸运转盘
        list.add(RuleListItem("Lucky Wheel", RuleItemType.SECTION_TITLE))
        val luckyWheelRules = listOf(
            "500 Coins = 15%",
            "500 Coins = 15%",
            "800 Coins = 10%",
            "800 Coins = 10%",
            "1000 Coins = 10%",
            "1000 Coins = 10%",
            "1500 Coins = 15%",
            "2000 Coins = 10%",
            "5000 Coins = 5%"
        )
        // Identical strings, such as the two 500-coin entries, are kept as separate rows.
        list.addAll(luckyWheelRules.map { RuleListItem(it, RuleItemType.RULE_CONTENT) })
        
        // 4. 砸金蛋
        list.add(RuleListItem("Smash Golden Eggs", RuleItemType.SECTION_TITLE))
        val eggRules = listOf(
            "500 Coins = 64%",
            "1000 Coins = 30%",
            "5000 Coins = 5%",
            "10000 Coins = 1%"
        )
        list.addAll(eggRules.map { RuleListItem(it, RuleItemType.RULE_CONTENT) })
        
        // Each call builds a fresh list, so callers can change it without affecting later calls.
        return list
    }
}
