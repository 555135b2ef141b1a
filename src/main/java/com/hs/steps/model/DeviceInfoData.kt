/*
 * Pairs a device status string with a message; both are required.
 */
package com.hs.steps.model

data class DeviceInfoData(
    val status: String,
    val message: String
)
