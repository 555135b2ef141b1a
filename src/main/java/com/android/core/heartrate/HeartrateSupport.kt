/*
 * Loads an optional heart-rate module by reflection and holds a tab fragment factory. init reads
 * the bridge object's INSTANCE, keeps it if it implements the marker Provider, and calls its
 * initialize(Context); any throwable leaves the module disabled. registerTabFactory works whether
 * or not a provider loaded.
 */
package com.android.core.heartrate

import android.content.Context

object HeartrateSupport {

    private const val BRIDGE_CLASS = "com.android.heartrate.HeartrateSupportBridge"

    interface Provider  // marker for reflection loading

    private var provider: Provider? = null
    private var _tabFragmentFactory: Function0<Any>? = null

    val tabFragmentFactory: Function0<Any>? get() = _tabFragmentFactory

    val isEnabled: Boolean get() = provider != null

    fun init(context: Context) {
        try {
            val clazz = Class.forName(BRIDGE_CLASS)
            val instance = clazz.getDeclaredField("INSTANCE").get(null)
            if (instance is Provider) {
                // Assigned before initialize, so an initialize failure still leaves isEnabled
                // true.
                provider = instance
                val initMethod = clazz.getMethod("initialize", Context::class.java)
                initMethod.invoke(instance, context)
            }
        } catch (_: Throwable) {
            // Module not present → disabled
        }
    }

    fun registerTabFactory(factory: Function0<Any>) {
        _tabFragmentFactory = factory
    }
}
