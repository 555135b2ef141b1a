package com.android.heartrate

import android.content.Context
import com.android.core.heartrate.HeartrateSupport

/**
 * App-side implementation of [HeartrateSupport.Provider].
 */
object HeartrateSupportBridge : HeartrateSupport.Provider {

    /** Registers the blood oxygen tab factory with [HeartrateSupport]. */
    fun initialize(context: Context) {
        // The factory builds a new fragment on each call rather than sharing one instance.
        HeartrateSupport.registerTabFactory { BloodOxygenTabFragment() }
    }
}
