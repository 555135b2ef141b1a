package com.hs.steps.model

/**
 * 历史分组数据
 */
data class HistoryGroup(
    val title: String,
    val summary: String,
    val dailyRecords: List<DailyRecord>
)
