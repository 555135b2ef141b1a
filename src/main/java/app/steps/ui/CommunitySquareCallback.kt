/*
 * Routes community square UI events to an action chosen by the kind fixed at construction. Kind 0
 * closes the activity, 1 opens the user's own posts, 2 opens a post's detail screen, and any other
 * kind shows a list of image URLs in a gallery dialog. The value passed in must be of the type
 * that kind casts to, or the cast fails.
 */
package app.steps.ui

import android.content.Intent
import android.view.View
import app.reward3.ImageGalleryDialog
import com.hs.steps.activity.CommunityPostDetailActivity
import com.hs.steps.activity.CommunitySquareActivity
import com.hs.steps.activity.MyPostsActivity
import com.hs.steps.model.CommunityPostItem

class CommunitySquareCallback(private val activity: CommunitySquareActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val v = value as View; activity.finish()
            }
            1 -> {
                val v = value as View; activity.startActivity(Intent(activity, MyPostsActivity::class.java))
            }
            2 -> {
                val item = value as CommunityPostItem
                val intent = Intent(activity, CommunityPostDetailActivity::class.java).apply {
                    putExtra("author", item.authorName)
                    putExtra("time", item.createdAt)
                    putExtra("title", item.title)
                    putExtra("content", item.content)
                    // Only the first image URL is forwarded to the detail screen, and a post with
                    // no images passes null under image_url.
                    putExtra("image_url", item.images.firstOrNull()?.url)
                }
                activity.startActivity(intent)
            }
            else -> {
                val urls = value as List<String>; ImageGalleryDialog.showImages(activity, urls)
            }
        }
    }
}
