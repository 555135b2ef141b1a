package app.coin

/** Receives the earn tab's row actions: an action key ("check_in", "h5_<id>", ...) and its payload. */
fun interface CoinListHost {
    operator fun invoke(action: String, arg: Any?)
}
