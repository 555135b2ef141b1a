/*
 * Saves the text of a profile edit dialog as either the signature or the nickname. The two public
 * constructors differ only in parameter order, and that order picks the mode: input followed by
 * activity means nickname (1), and input followed by original means signature (0). The signature
 * is stored at once and the profile reloaded. The nickname is saved in a coroutine.
 */
package app.steps.ui

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.ProfileSettingsActivity
import kotlinx.coroutines.launch

class ProfileSignatureClickListener private constructor(private val clickType: Int, private val input: EditText, private val activity: ProfileSettingsActivity, private val original: String, private val dialog: Dialog) : View.OnClickListener {

    // 保存昵称
    constructor(input: EditText, activity: ProfileSettingsActivity, original: String, dialog: Dialog) : this(1, input, activity, original, dialog)

    // 保存签名
    constructor(input: EditText, original: String, activity: ProfileSettingsActivity, dialog: Dialog) : this(0, input, activity, original, dialog)

    override fun onClick(p1: View?) {
        if (clickType == 0) {
            // 中文注释：保存签名
            val newSig = input.text.toString().trim()
            // The change event fires only when sPendingRefresh is set and the trimmed text differs
            // from the original. The value is written either way, and an empty signature is
            // allowed.
            if (ProfileSettingsActivity.sPendingRefresh && newSig != original) {
                EventTracker.trackSimpleEvent("profile_signature_change")
            }
            activity.getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                .edit {
                    putString("user_signature", newSig)
                }
            // 中文注释：直接刷新显示
            activity.loadProfile()
            dialog.dismiss()
        } else {
            // 中文注释：保存昵称流程
            val newNickname = input.text.toString().trim()
            // A blank nickname keeps the dialog open. For example, "  " trims to empty and only
            // shows a toast.
            if (newNickname.isEmpty()) {
                Toast.makeText(activity, activity.getString(R.string.nickname_is_empty), Toast.LENGTH_SHORT).show()
                return
            }

            // 中文注释：使用 lifecycleScope.launch 启动协程处理业务逻辑
            activity.lifecycleScope.launch {
                SaveNicknameAction(activity, newNickname, original, dialog).run()
            }
        }
    }
}
