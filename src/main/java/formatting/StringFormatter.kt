package formatting

object StringFormatter {
    /** The prefix, then the amount with grouping separators: ("≈ ₹", 12000) gives "≈ ₹12,000". */
    fun formatAmount(prefix: String, amount: Long): String = prefix + "%,d".format(amount)
}
