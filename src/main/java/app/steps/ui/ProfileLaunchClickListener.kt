package app.steps.ui

import android.app.Dialog
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.reward.ui.AvatarAdapter
import com.hs.steps.activity.ProfileSettingsActivity
import kotlinx.coroutines.launch

/**
 * Every click launches its own save of the selected avatar, against the one shown when the dialog
 * opened (originalAvatarResId). It runs in lifecycleScope and is cancelled with the activity.
 */
class ProfileLaunchClickListener(private val activity: ProfileSettingsActivity, private val holder: AvatarAdapter, private val originalAvatarResId: Int, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(p1: View?) {
        // 中文注释：使用 lifecycleScope.launch 启动协程处理业务逻辑
        activity.lifecycleScope.launch {
            AvatarSaveCoroutine(holder, activity, originalAvatarResId, dialog).run()
        }
    }
}
