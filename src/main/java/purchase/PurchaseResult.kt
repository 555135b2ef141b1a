package purchase

/** Outcome of buying the auto-walk booster with coins. */
enum class PurchaseResult {
    SUCCESS,
    ALREADY_ACTIVE,
    INSUFFICIENT_BALANCE
}
