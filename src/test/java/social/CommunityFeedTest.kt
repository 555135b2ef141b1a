package social

import app.community.createPostCall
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
    fun theFeedShowsReviewedPostsOnly() {
        runBlocking {
            createPostCall("Morning walk", "10k steps", listOf(CommunityImageItem("http://127.0.0.1/files/a.jpg", 4, 3)))
            // A post without a picture fails the review and stays out of the feed.
            createPostCall("No picture", "text only", emptyList())
        }
        val activity = Robolectric.buildActivity(CommunitySquareActivity::class.java).setup().get()
        waitFor { activity.adapter.items.isNotEmpty() }
        val titles = activity.adapter.items.map { (it as CommunityPostItem).title }
        assertTrue("Morning walk" in titles)
        assertFalse("No picture" in titles)
    }
}
