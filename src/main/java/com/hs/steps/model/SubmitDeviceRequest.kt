package com.hs.steps.model

import android.content.Context

/**
 * 提交设备信息的请求体。
 *
 * 包含一个 [common] 字段。
 *
 * @param common 设备信息
 */
data class SubmitDeviceRequest(
    val common: DeviceInfoRequest
) {
    /**
     * 次级构造函数，便于通过 Context 快速构建请求。
     */
    constructor(context: Context) : this(DeviceInfoRequest(context))
}
