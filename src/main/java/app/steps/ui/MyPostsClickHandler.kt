/*
 * A one-argument callback for the user's posts screen whose kind decides how arg is read: 0 opens
 * the detail screen for a MyPostItem, 1 shows a list of image URLs in a gallery dialog, and any
 * other value closes the activity.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import com.hs.steps.activity.CommunityPostDetailActivity
import com.hs.steps.activity.MyPostsActivity
import com.hs.steps.model.MyPostItem
import app.reward3.ImageGalleryDialog

class MyPostsClickHandler(val activity: MyPostsActivity, val kind: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val post = arg as MyPostItem
                // Only the first image's URL is passed on, and it is null when the post has no
                // images.
                val imageUrl = post.images.firstOrNull()?.url
                activity.startActivity(Intent(activity, CommunityPostDetailActivity::class.java).apply {
                    putExtra("author", post.authorName)
                    putExtra("time", post.createdAt)
                    putExtra("title", post.title)
                    putExtra("content", post.content)
                    putExtra("image_url", imageUrl)
                })
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val urls = arg as List<String>
                ImageGalleryDialog.showImages(activity, urls)
            }
            else -> {
                // The cast only checks that arg is a View; any other value throws before finish.
                arg as View
                activity.finish()
            }
        }
        return Unit
    }
}
