package app.steps.ui

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.reward.ui.AvatarAdapter
import com.hs.steps.activity.ProfileSettingsActivity
import kotlinx.coroutines.launch

/**
 * Every click launches its own avatar save for position. It runs in lifecycleScope and is
 * cancelled with the activity.
 */
class ProfileLaunchClickListener(private val activity: ProfileSettingsActivity, private val holder: AvatarAdapter, private val position: Int, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(p1: View?) {
        // 中文注释：使用 lifecycleScope.launch 启动协程处理业务逻辑
        activity.lifecycleScope.launch {
            AvatarSaveCoroutine(holder, activity, position, dialog).run()
        }
    }
}
