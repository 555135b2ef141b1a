package com.android.core.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 获取当前 Fragment 所在 Activity 的 ViewModel（多个 Fragment 共享ViewModel）
 *
 * @param VM 要获取的 ViewModel 类型
 * @return 延迟获取的当前 Activity 绑定的 ViewModel 实例
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModel(): Lazy<VM> = lazy {
    // Resolved on first access, so read it only while the fragment is attached, since
    // requireActivity throws otherwise.
    val activity = requireActivity()
    // Uses the activity's store, so all its fragments get one instance.
    ViewModelProvider(
        activity.viewModelStore,
        activity.defaultViewModelProviderFactory,
        activity.defaultViewModelCreationExtras
    )[VM::class.java]
}
