package app.pipeline

import walletsdk.WalletConfig
import walletsdk.WalletSettings

/** The wallet configuration the application set. */
val config: WalletConfig get() = WalletSettings.config
