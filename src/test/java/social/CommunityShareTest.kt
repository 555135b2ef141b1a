/*
 * Drives a cash-out share from the earn tab of MainActivity. The test selects tab 2 and builds a
 * SplashBinding for record "rec-7". A submit without a picture is refused, and then a picked image
 * is fed back through the activity result before the share is confirmed. ShareStatusStore must
 * then tie a post id to the record, and fetching that post from the server must show its title and
 * an image uploaded under a files path. The lazy controller is shared with the @After method, so
 * the same MainActivity is paused, stopped and destroyed after the test.
 */
package social

import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.app.Activity
import android.content.Intent
import android.view.View
import app.steps.CoinFragment
import app.steps.CoinListCallbacks
import com.hs.steps.activity.MainActivity
import org.robolectric.Shadows.shadowOf
import app.community.ShareStatusStore
import app.community.postDetailCall
import app.steps.ui.SplashBinding
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.waitFor

@RunWith(RobolectricTestRunner::class)
class CommunityShareTest {
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup() }

    /** The earn tab's observers of the app-wide live data go with its screen. */
    @After fun closeTheMainScreen() {
        controller.pause().stop().destroy()
    }

    @Test
    fun aSharedCashOutUploadsItsPictureAndIsTiedToTheRecord() {
        val activity = controller.get()
        activity.selectTab(2)
        // The earn tab's share row opens the dialog with the tab's picture picker.
        val earnTab = activity.supportFragmentManager.findFragmentByTag("tab_2") as CoinFragment
        // The share is tied to record id "rec-7", which later keys both ShareStatusStore maps.
        val share = SplashBinding(activity, "rec-7", CoinListCallbacks(earnTab, 3)).apply { show() }
        val dialog = share.dialog!!
        val submit = dialog.findViewById<Button>(R.id.btn_share_submit)
        dialog.findViewById<EditText>(R.id.et_share_title).setText("My first payout")
        dialog.findViewById<EditText>(R.id.et_share_content).setText("Walked and got paid")
        // No picture yet: the share is refused before the confirm dialog.
        submit.performClick()
        // The refusal is checked as the text of the latest toast, which must equal the
        // community_share_image_required string.
        assertEquals(activity.getString(R.string.community_share_image_required), ShadowToast.getTextOfLatestToast())

        val picture = Uri.parse("android.resource://${activity.packageName}/${R.drawable.ic_avatar_default}")
        dialog.findViewById<View>(R.id.iv_share_image).performClick()
        // nextStartedActivityForResult also carries the request code, so receiveResult below can
        // answer the same request the dialog made.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", picker.action to picker.type)
        // A RESULT_OK with the picture Uri as data must reach the dialog, which then holds exactly
        // that one Uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picture))
        assertEquals(listOf(picture), share.images)
        submit.performClick()
        // With a picture, submit opens a confirm dialog; its btn_confirm starts the upload, which
        // ends off the main thread, hence the waitFor that follows.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        waitFor { ShareStatusStore.getSharePostIdMap(activity).isNotEmpty() }

        // The post-id map is keyed by post id with the record id as value; single fails if "rec-7"
        // is tied to no post or to more than one.
        val postId = ShareStatusStore.getSharePostIdMap(activity).entries.single { it.value == "rec-7" }.key
        // The status map is keyed by record id and must read 1 for this record after the share.
        assertEquals(1, ShareStatusStore.getShareStatusMap(activity)["rec-7"])
        val post = runBlocking { postDetailCall(postId) }
        assertEquals("My first payout", post.title)
        // The image URL must contain "/files/", so the picture was uploaded rather than left as a
        // local Uri.
        assertTrue(post.images.single().url.contains("/files/"))
    }
}
