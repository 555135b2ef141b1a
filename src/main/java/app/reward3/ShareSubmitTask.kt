/*
 * Runs the share flow for a cash-out record. Pictures are read and uploaded one by one, and a post
 * is created only if every picture made it. The record is then linked to the new post before the
 * dialog closes. The failure branch restores the controls, the dialog's cancelability and the
 * button label.
 */
package app.reward3

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.steps.ui.SplashBinding
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.model.CreatePostData

/**
 * Uploads the picked pictures, creates the post and ties it to the shared cash-out record. Any
 * failure unlocks the dialog again, so the user can retry.
 */
class ShareSubmitTask(
    private val state: SplashBinding,
    private val button: Button,
    private val textView: TextView,
    private val imageView: ImageView,
    private val title: String,
    private val content: String,
) {
    suspend fun run() {
        // A picture that cannot be read or uploaded is dropped here: 3 picked with 1 failing
        // leaves 2.
        val uploaded = state.images.mapIndexedNotNull { i, uri ->
            val info = ImageInfoLoader(state, uri).load() ?: return@mapIndexedNotNull null
            ImageUploadJob(info.bytes, "share_${state.recordId}_$i.jpg", info.width, info.height).run()
        }
        // Any shortfall skips the post. With no pictures picked, both sizes are 0 and the post is
        // still created.
        val result = if (uploaded.size == state.images.size) ShareRequestJob(title, content, uploaded).run() else null
        val post = (result as? NetworkResult.Success)?.data as? CreatePostData
        if (post != null) {
            PostIdMapUpdater(state, post.postId).run()
            Toast.makeText(state.context, R.string.community_share_success, Toast.LENGTH_SHORT).show()
            state.dialog?.dismiss()
        } else {
            button.isEnabled = true
            textView.isEnabled = true
            imageView.isEnabled = true
            state.dialog?.setCancelable(true)
            button.text = state.context.getString(R.string.community_share_confirm_btn)
            Toast.makeText(state.context, R.string.community_share_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
