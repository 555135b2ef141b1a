package format

import java.text.DecimalFormat

object NumberFormatter {
    /** Coins as rupees, 1000 coins to ₹1, up to three decimals: 2500 gives "2.5". */
    fun formatAmount(coins: Int): String = DecimalFormat("#.###").format(coins / 1000.0)
}
