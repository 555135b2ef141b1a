package ad.bridge

/** Holds the report chart page's three cards (day, month, week) while its view exists. */
class CancellableTask(val kind: Int) {
    var cardDay: Any? = null
    var cardMonth: Any? = null
    var cardWeek: Any? = null
}
