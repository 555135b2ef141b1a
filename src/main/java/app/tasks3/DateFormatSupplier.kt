package app.tasks3

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.function.Supplier

/** Day format of the task rows' dates. */
class DateFormatSupplier : Supplier<SimpleDateFormat> {
    override fun get() = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
}
