package app.balance

/** Reads the current coin balance; set by RewardManager.init. */
typealias BalanceAccessor = () -> Int
