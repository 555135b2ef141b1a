/*
 * Wraps the device info in one object that Gson writes under the key common.
 */
package com.android.config

import app.config.DeviceInfo

data class ConfigRequest(
    val common: ConfigCommonInfo
) {
    constructor(deviceInfo: DeviceInfo) : this(ConfigCommonInfo(deviceInfo))
}
