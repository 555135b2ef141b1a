package com.android.core.theme

/**
 * 所有支持换主题的组件。
 *
 * 组件层级：
 *   page              — 应用背景（最底层）
 *   screenPage        — 页面内容区背景
 *   card              — 通用卡片背景（底层）
 *   screenCard        — 卡片内区域背景
 *   input             — 输入框背景（底层）
 *   screenInput       — 输入框内嵌区域背景
 *   btnPrimary        — 主按钮
 *   btnGradient       — 渐变按钮
 *   switch            — 开关
 *   spinner           — 下拉框
 *   navBar            — 底部 Tab Bar 背景（底层）
 *   screenNavBar      — Tab Bar 内嵌区域背景
 *   wallpaperTabBar   — Tab Bar 背景图
 *   screenTabBar      — Tab Bar 底板配置
 *   wallpaperTitleBar — 标题栏背景图
 *   screenTitleBar    — 标题栏内嵌区域背景
 */
data class ThemeComponents(
    // ── App 底层背景 ──────────────────────────────────────────────────────
    val page:               ThemeComponent?,   // 应用背景（最底层）

    // ── 页面内容区 ────────────────────────────────────────────────────────
    val screenPage:         ThemeComponent?,   // 页面内容区背景

    // ── 通用卡片 ──────────────────────────────────────────────────────────
    val card:               ThemeComponent?,   // 通用卡片背景
    val screenCard:         ThemeComponent?,   // 卡片内嵌区域背景

    // ── 弹窗 ──────────────────────────────────────────────────────────────
    val dialog:             ThemeComponent?,   // 弹窗背景

    // ── 通用控件 ──────────────────────────────────────────────────────────
    val switch:             ThemeComponent?,   // 开关
    val spinner:            ThemeComponent?,   // 下拉框

    // ── 按钮 ──────────────────────────────────────────────────────────────
    val btnPrimary:         ThemeComponent?,   // 主按钮
    val btnGradient:        ThemeComponent?,   // 渐变按钮

    // ── 输入框 ────────────────────────────────────────────────────────────
    val input:              ThemeComponent?,   // 输入框背景（底层）
    val screenInput:        ThemeComponent?,   // 输入框内容区域背景

    // ── 底部 Tab Bar ──────────────────────────────────────────────────────
    val navBar:             ThemeComponent?,   // Tab Bar 背景（底层）
    val screenNavBar:       ThemeComponent?,   // Tab Bar 内容区域背景
    val wallpaperTabBar:    ThemeComponent?,   // Tab Bar 背景图
    val screenTabBar:       ThemeComponent?,   // Tab Bar 底板配置

    // ── 标题栏 ────────────────────────────────────────────────────────────
    val wallpaperTitleBar:  ThemeComponent?,   // 标题栏背景图
    val screenTitleBar:     ThemeComponent?,   // 标题栏内容区域背景

    // ── 标签 ──────────────────────────────────────────────────────────────
    val chip:               ThemeComponent?,   // 标签背景

    // ── 经济卡片 ──────────────────────────────────────────────────────────
    val ecoCard:            ThemeComponent?,   // 经济卡片背景

    // ── 动画资源 ──────────────────────────────────────────────────────────
    val redeemButtonLottie: String?,           // 兑换按钮 Lottie 动画
    val pageAnimation:      String?,           // 页面动画
    val dockAnimation:      String?            // Tab Bar / Dock 动画
)
