/*
 * Function object invoked by MainActivity code, with the index choosing one action: build a
 * BeneficiaryHandler, fetch the PedometerViewModel, list the five tab ids paired with their
 * callbacks, or switch tabs.
 */
package app.steps.ui

import app.beneficiary.BeneficiaryHandler
import com.hs.steps.activity.MainActivity
import com.hs.steps.viewmodel.PedometerViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * [MainActivity] 的惰性初始化块与底部 Tab 切换回调，按 [index] 分派。
 */
class MainSetup(val activity: MainActivity, val index: Int) : () -> Any?  {
    override fun invoke(): Any? = when (index) {
        0 -> BeneficiaryHandler(activity, null)
        // The lookup goes through the activity's ViewModelStore, so repeated calls return the same
        // instance while that store lives.
        1 -> ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory
        )[PedometerViewModel::class.java]
        // Each tab id gets a new MainSetup with index 3 to 7, which calls selectTab(0) to
        // selectTab(4) in order.
        2 -> listOf(
        "tab_steps"  to MainSetup(activity, 3),
        "tab_track"  to MainSetup(activity, 4),
        "tab_earn"   to MainSetup(activity, 5),
        "tab_health" to MainSetup(activity, 6),
        "tab_me"     to MainSetup(activity, 7),
    )
        // Any index above 6 falls to the else branch and also selects tab 4.
        3 -> { activity.selectTab(0); Unit }
    4 -> { activity.selectTab(1); Unit }
    5 -> { activity.selectTab(2); Unit }
    6 -> { activity.selectTab(3); Unit }
    else -> { activity.selectTab(4); Unit }
}
}
