package walletsdk

import android.app.Activity
import android.content.Context
import app.wallet.WalletRecord

/** One page of wallet records and the total the source reports. */
class WalletPage(val items: List<WalletRecord>, val total: Int)

/** What the wallet screen takes from the app: its records, their labels, its navigation and its events. */
class WalletConfig(
    val loadPage: suspend (Int) -> WalletPage?,
    val loadFirstPage: suspend (Int) -> WalletPage?,
    val sourceText: (Context, WalletRecord) -> String,
    val onRedeem: (Activity) -> Unit,
    val onDetail: (Activity) -> Unit,
    val trackEvent: (String, Map<String, Any>) -> Unit,
)

/** Set by the application at start-up. */
object WalletSettings {
    lateinit var config: WalletConfig
}
