package purchase

/** State of an item the user can own, in the order the my-items list maps it. */
enum class PurchaseState {
    ACTIVE,
    EXPIRED,
    NOT_PURCHASED
}
