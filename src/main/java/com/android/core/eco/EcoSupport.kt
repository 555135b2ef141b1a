/*
 * Puts a fixed facade in front of an optional eco module: init looks up a bridge class by name,
 * and if its Kotlin object INSTANCE implements Provider, every call is forwarded to it. Without a
 * provider, each method returns a fixed fallback, for example 0f, "0g", "0", "", null, false, 1
 * for stepsPerTree and 500 for stepsToNextClaim. Returning 1 rather than 0 means callers that
 * divide by stepsPerTree never get a zero divisor. The sandbox flag and weekly steps function are
 * only stored here for other code to read.
 */
package com.android.core.eco

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * 环保功能门面
 *
 * 通过反射加载 EcoSupportBridge：加载成功时 isEnabled=true，
 * 提供树木阶段、棵树计算、CO₂/距离计算、能量泡泡等功能；
 * 找不到 Bridge 类时 isEnabled=false，各方法返回默认值。
 */
object EcoSupport {

    private const val BRIDGE_CLASS = "com.dallavik.eco.EcoSupportBridge"

    /** Bridge 实例（加载成功时非空） */
    private var provider: Provider? = null

    /**
     * True as soon as a provider is stored, which happens before the bridge's initialize runs.
     */
    val isEnabled: Boolean get() = provider != null

    /**
     * 是否沙盒模式
     */
    var sandboxMode: Boolean = false
        /**
         * Writable only through init; it stays false until init is called.
         */
        private set

    /**
     * 周步数提供者（由宿主注入）: steps of the ISO week (year, week)
     */
    var weeklyStepsProvider: (suspend (Int, Int) -> Long)? = null
        /**
         * Only stored here and never called in this object, so it is null until init runs.
         */
        private set

    // ==================== Provider 接口 ====================

    interface Provider {
        // ---- 树木阶段显示 ----

        /** 获取当前树木阶段名称 */
        fun getTreeStageName(context: Context): String

        /** 获取当前树木阶段图片 */
        fun getTreeStageDrawable(context: Context): Drawable?

        /** 获取距下一阶段所需克数 */
        fun getEnergyToNextStageGrams(context: Context): Float

        /** 获取下一阶段名称（可能为 null） */
        fun getNextTreeStageName(context: Context): String?

        /** 获取树木阶段索引 */
        fun getTreeStageIndex(context: Context): Int

        /**
         * 获取当前阶段内进度（用于进度条）。
         */
        fun getStageProgressFraction(context: Context): Float

        // ---- 核心计算 ----

        /** 取累计步数 → 等效树数 */
        fun treesPlanted(totalSteps: Long): Float

        /** CO₂ 减排量（克） */
        fun co2SavedGrams(steps: Int): Float

        /** 格式化 CO₂ 显示 */
        fun formatCo2(grams: Float): String

        /** 距离（公里） */
        fun distanceSavedKm(steps: Int): Float

        /** 步数对应的树天数 */
        fun treeDaysEquivalent(steps: Int): Float

        /** 格式化树天数 */
        fun formatTreeDays(days: Float): String

        /** 获取每棵树所需步数 */
        fun stepsPerTree(): Int

        // ---- 能量泡泡 ----

        /** 更新今日步数 */
        fun updateTodaySteps(context: Context, steps: Int, dateStr: String)

        /** 查询泡泡当前填充比例 */
        fun getBubbleFillFraction(context: Context): Float

        /** 判断泡泡是否已满 */
        fun isEnergyBubbleFull(context: Context): Boolean

        /** 领取能量 */
        fun claimEnergy(context: Context): Float

        /** 获取已领取的能量（克） */
        fun getClaimedEnergyGrams(context: Context): Float

        /** 启动环保功能页面 */
        fun launchActivity(context: Context, todaySteps: Int)

        // ---- 差量计算 ----

        /** 距离下次领取能量泡泡还差多少步 */
        fun stepsToNextClaim(context: Context): Int

        // ---- 总步数 ----

        /** 获取累计总步数 */
        fun getTotalSteps(context: Context): Long
    }

    // ==================== 初始化 ====================

    /**
     * 初始化环保模块（宿主 AppContext 中调用）
     * @param context              Application Context
     * @param sandboxMode          是否沙盒模式
     * @param weeklyStepsProvider  周步数数据提供者
     */
    fun init(
        context: Context,
        sandboxMode: Boolean = false,
        weeklyStepsProvider: suspend (Int, Int) -> Long
    ) {
        // Both values are set before the reflection attempt, so they are kept even when the bridge
        // class is missing.
        this.sandboxMode = sandboxMode
        this.weeklyStepsProvider = weeklyStepsProvider
        try {
            val clazz = Class.forName(BRIDGE_CLASS)
            // A Kotlin object keeps its single instance in a static field named INSTANCE, so
            // get(null) reads it without creating a new one.
            val instance = clazz.getDeclaredField("INSTANCE").get(null)
            // If the instance does not implement Provider, nothing is stored and the facade stays
            // disabled without an error.
            if (instance is Provider) {
                // The provider is stored before initialize is invoked; if initialize throws, the
                // catch swallows it but isEnabled stays true and calls still go to this instance.
                provider = instance
                // The lookup needs a public initialize(Context) method on the bridge class; a
                // missing method ends up in the catch below.
                clazz.getMethod("initialize", Context::class.java)
                    .invoke(instance, context)
            }
        } catch (_: Throwable) {
            // Bridge 不可用，静默忽略，provider=null → isEnabled=false
        }
    }

    // ==================== 委托方法 ====================

    /** 取累计步数 → 等效树数 */
    fun treesPlanted(totalSteps: Long): Float =
        provider?.treesPlanted(totalSteps) ?: 0f

    /** 获取每棵树所需步数 */
    fun stepsPerTree(): Int =
        provider?.stepsPerTree() ?: 1

    /** CO₂ 减排量（克） */
    fun co2SavedGrams(steps: Int): Float =
        provider?.co2SavedGrams(steps) ?: 0f

    /** 格式化 CO₂ 显示 */
    fun formatCo2(grams: Float): String =
        provider?.formatCo2(grams) ?: "0g"

    /** 距离（公里） */
    fun distanceSavedKm(steps: Int): Float =
        provider?.distanceSavedKm(steps) ?: 0f

    /** 步数对应的树天数 */
    fun treeDaysEquivalent(steps: Int): Float =
        provider?.treeDaysEquivalent(steps) ?: 0f

    /** 格式化树天数 */
    fun formatTreeDays(days: Float): String =
        provider?.formatTreeDays(days) ?: "0"

    /** 更新今日步数 */
    fun updateTodaySteps(context: Context, steps: Int, dateStr: String) {
        // Does nothing when no provider is loaded, so today's steps are dropped in that case.
        provider?.updateTodaySteps(context, steps, dateStr)
    }

    /** 查询泡泡当前填充比例 */
    fun getBubbleFillFraction(context: Context): Float =
        provider?.getBubbleFillFraction(context) ?: 0f

    /** 判断泡泡是否已满 */
    fun isEnergyBubbleFull(context: Context): Boolean =
        provider?.isEnergyBubbleFull(context) ?: false

    /** 领取能量 */
    fun claimEnergy(context: Context): Float =
        provider?.claimEnergy(context) ?: 0f

    /** 获取已领取的能量（克） */
    fun getClaimedEnergyGrams(context: Context): Float =
        provider?.getClaimedEnergyGrams(context) ?: 0f

    /** 启动环保功能页面 */
    fun launchActivity(context: Context, todaySteps: Int) {
        // Does nothing when no provider is loaded, so no page opens and the caller gets no signal.
        provider?.launchActivity(context, todaySteps)
    }

    // ---- 树木阶段显示 ----

    /** 获取当前树木阶段名称 */
    fun getTreeStageName(context: Context): String =
        provider?.getTreeStageName(context) ?: ""

    /** 获取当前树木阶段图片 */
    fun getTreeStageDrawable(context: Context): Drawable? =
        provider?.getTreeStageDrawable(context)

    /** 获取距下一阶段所需克数 */
    fun getEnergyToNextStageGrams(context: Context): Float =
        provider?.getEnergyToNextStageGrams(context) ?: 0f

    /** 获取下一阶段名称 */
    fun getNextTreeStageName(context: Context): String? =
        provider?.getNextTreeStageName(context)

    /** 获取树木阶段索引 */
    fun getTreeStageIndex(context: Context): Int =
        provider?.getTreeStageIndex(context) ?: 0

    /** 获取阶段内进度（用于进度条） */
    fun getStageProgressFraction(context: Context): Float =
        provider?.getStageProgressFraction(context) ?: 0f

    // ---- 差量计算 ----

    /** 距离下次领取能量泡泡还差多少步 */
    fun stepsToNextClaim(context: Context): Int =
        provider?.stepsToNextClaim(context) ?: 500

    // ---- 总步数 ----

    /** 获取累计总步数 */
    fun getTotalSteps(context: Context): Long =
        provider?.getTotalSteps(context) ?: 0L
}
