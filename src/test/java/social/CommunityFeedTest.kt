/*
 * Checks the community feed end to end against the test server. Two posts are created directly
 * through createPostCall, one with a picture and one without, and then CommunitySquareActivity is
 * started and polled with waitFor until its adapter holds items. The feed must list only the post
 * with a picture. The "Mine" screen, built from the intent the square recorded, must list both
 * posts newest first. Clicking its first row must start the detail screen, which shows that post's
 * text.
 */
package social

import android.view.View
import android.widget.TextView
import app.community.createPostCall
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.CommunityPostDetailActivity
import com.hs.steps.activity.MyPostsActivity
import com.hs.steps.model.MyPostItem
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import com.hs.steps.activity.CommunitySquareActivity
import com.hs.steps.model.CommunityImageItem
import com.hs.steps.model.CommunityPostItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class CommunityFeedTest {
    @Test
    fun theFeedShowsReviewedPostsOnlyAndMinePostsOpenTheirDetail() {
        // runBlocking makes both posts exist on the server before the activity is built, so its
        // first feed load can already see them.
        runBlocking {
            createPostCall("Morning walk", "10k steps", listOf(CommunityImageItem("http://127.0.0.1/files/a.jpg", 4, 3)))
            // A post without a picture fails the review and stays out of the feed.
            createPostCall("No picture", "text only", emptyList())
        }
        val activity = Robolectric.buildActivity(CommunitySquareActivity::class.java).setup().get()
        // The feed loads off the main thread; reading items straight after setup would see an
        // empty list, so waitFor idles the looper until it arrives.
        waitFor { activity.adapter.items.isNotEmpty() }
        val titles = activity.adapter.items.map { (it as CommunityPostItem).title }
        assertTrue("Morning walk" in titles)
        assertFalse("No picture" in titles)

        // "Mine" lists my posts whatever their review; a post opens its detail.
        activity.findViewById<View>(R.id.tv_tab_mine).performClick()
        // Under Robolectric the tab click only records the intent it starts, so the test builds
        // MyPostsActivity from that intent itself.
        val mine = Robolectric.buildActivity(MyPostsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitFor { mine.adapter.items.size >= 2 }
        // "No picture" was created second yet comes first, so this list is newest first.
        assertEquals(listOf("No picture", "Morning walk"), mine.adapter.items.take(2).map { (it as MyPostItem).title })
        // Position 0 is "No picture", so the detail screen started from it must show "text only".
        mine.rvPosts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(CommunityPostDetailActivity::class.java, shadowOf(mine).nextStartedActivity).setup().get()
        assertEquals("text only", detail.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
