package com.hs.steps.pedometer.broadcast

/**
 * What changed in the step provider; a DATA_CHANGE broadcast carries its ordinal as the extra
 * "type".
 */
enum class DataChangeType {
    RECORDS_INSERTED
}
