package com.android.core.alarm

import android.content.Context

/**
 * 闹钟功能门面
 *
 * 通过反射加载 AlarmSupportBridge：加载成功时 isEnabled=true；
 * 找不到 Bridge 类时 isEnabled=false，各方法不做任何事。
 */
object AlarmSupport {

    /**
     * The bridge is looked up by name at runtime. If the class is absent, Class.forName throws,
     * the catch swallows it and provider stays null.
     */
    private const val BRIDGE_CLASS = "com.android.alarm.AlarmSupportBridge"

    /** Bridge 实例（加载成功时非空） */
    private var provider: Provider? = null

    val isEnabled: Boolean get() = provider != null

    /** Tab 页面创建函数，由宿主注册 */
    var tabFragmentFactory: (() -> Any)? = null
        private set

    interface Provider {
        fun rescheduleAll(context: Context)
    }

    /**
     * 初始化（宿主 AppContext 中调用）
     * @param context              Application Context
     * @param notificationIconRes  通知使用的图标资源
     */
    fun init(context: Context, notificationIconRes: Int) {
        try {
            val clazz = Class.forName(BRIDGE_CLASS)
            // A Kotlin object exposes its singleton as the static INSTANCE field, so get(null)
            // needs no receiver.
            val instance = clazz.getDeclaredField("INSTANCE").get(null)
            if (instance is Provider) {
                // provider is set before initialize runs, so if initialize throws, isEnabled still
                // reports true.
                provider = instance
                // The lookup uses primitive int, so it only matches a method declared with an int
                // parameter, not Integer.
                clazz.getMethod("initialize", Context::class.java, Int::class.javaPrimitiveType!!)
                    .invoke(instance, context, notificationIconRes)
            }
        } catch (_: Throwable) {
            // Bridge 不可用，静默忽略，provider=null → isEnabled=false
        }
    }

    /** 注册 Tab 页面工厂 */
    fun registerTabFactory(factory: () -> Any) {
        // Each call replaces the earlier factory; the last registration wins.
        tabFragmentFactory = factory
    }

    /**
     * 重新注册所有闹钟
     */
    fun rescheduleAll(context: Context) {
        // Does nothing while the bridge is not loaded.
        provider?.rescheduleAll(context)
    }
}
