package com.hs.steps.model

/** Row kinds of the earn tab's list. */
enum class CoinItemType {
    BALANCE_CARD,
    ECO_IMPACT,
    WALK_REWARD,
    WATER_REWARD,
    DAILY_TASK,
    AUTO_MOVE,
    CHECK_IN,
    H5_TASK,
    SECTION_HEADER,
    EARN_MORE_HINT,
    CASHOUT_SHARE_TASK,
    SECTION_GROUP
}
