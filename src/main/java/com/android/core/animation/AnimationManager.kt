/*
 * Keeps one app-wide animation on/off flag in memory, mirrors it into a LiveData for observers and
 * saves it in private SharedPreferences; init loads the saved value once, isEnabled reads the
 * in-memory copy, and setEnabled updates all three.
 */
package com.android.core.animation

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * 全局动画开关管理器
 *
 * 单例，持久化保存动画开关状态，提供全局开关和响应式状态
 */
object AnimationManager {

    private const val PREF_NAME = "animation_prefs"
    private const val KEY_ENABLED = "animation_enabled"

    @Volatile
    private var enabled: Boolean = true

    private val _enabledLiveData = MutableLiveData(true)
    val enabledLiveData: LiveData<Boolean> = _enabledLiveData

    private var isInitialized = false

    /**
     * 初始化（从 SharedPreferences 读取持久化状态）
     */
    fun init(context: Context) {
        if (isInitialized) return
        enabled = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_ENABLED, true)
        // postValue delivers on the main thread later, so observers may briefly see the initial
        // true before a saved false arrives, while isEnabled() already returns the loaded value.
        _enabledLiveData.postValue(enabled)
        isInitialized = true
    }

    /**
     * 动画是否启用
     */
    fun isEnabled(): Boolean = enabled

    /**
     * 设置动画开关
     * 修改后通知 enabledLiveData 的观察者并持久化
     */
    fun setEnabled(context: Context, enabled: Boolean) {
        this.enabled = enabled
        _enabledLiveData.postValue(enabled)
        val editor: SharedPreferences.Editor =
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean(KEY_ENABLED, enabled)
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }
}
