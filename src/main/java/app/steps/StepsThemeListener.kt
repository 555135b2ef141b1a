package app.steps

import com.android.config.RemoteConfigs

/** Receives the remote configs each time [app.config.ConfigManager] fetches them. */
interface StepsThemeListener {
    fun applyConfigs(configs: RemoteConfigs)
}
