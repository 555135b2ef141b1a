package com.hs.steps.model

import com.dallavik.automove.AutoMoveState

/** One row of the earn tab; [type] tells which of the other fields it carries. */
data class CoinListItem(
    val type: CoinItemType,
    var balance: Int = 0,
    var checkInState: CheckInState? = null,
    val cashoutShareTask: CashoutShareTask? = null,
    var autoMoveState: AutoMoveState? = null,
    val groupTitle: String? = null,
    val groupChildren: List<CoinListItem>? = null,
    val sectionTitle: String? = null,
    val dailyTask: DailyTask? = null,
    val serverTask: ServerTask? = null,
    var progressReward: ProgressReward? = null,
    var ecoImpactState: EcoImpactState? = null,
    val isLoading: Boolean = false
)
