package bindings

import android.view.View

/** The views of activity_reward_history, filled in by RewardHistoryActivity. */
class LayoutBinding {
    lateinit var root: View
    lateinit var backButton: View
    lateinit var progressView: View
    lateinit var recordsView: View
    lateinit var balanceView: View
    lateinit var emptyView: View
    lateinit var rupeeView: View
}
