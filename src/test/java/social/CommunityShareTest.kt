package social

import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.community.ShareStatusStore
import app.community.postDetailCall
import app.steps.ui.SplashBinding
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommunityShareTest {
    @Test
    fun aSharedCashOutUploadsItsPictureAndIsTiedToTheRecord() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val share = SplashBinding(activity, "rec-7", null).apply { show() }
        val dialog = share.dialog!!
        val submit = dialog.findViewById<Button>(R.id.btn_share_submit)
        dialog.findViewById<EditText>(R.id.et_share_title).setText("My first payout")
        dialog.findViewById<EditText>(R.id.et_share_content).setText("Walked and got paid")
        // No picture yet: the share is refused before the confirm dialog.
        submit.performClick()
        assertEquals(activity.getString(R.string.community_share_image_required), ShadowToast.getTextOfLatestToast())

        val picture = File(activity.cacheDir, "payout.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        share.items.add(Uri.fromFile(picture))
        submit.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        waitFor { ShareStatusStore.getSharePostIdMap(activity).isNotEmpty() }

        val postId = ShareStatusStore.getSharePostIdMap(activity).entries.single { it.value == "rec-7" }.key
        assertEquals(1, ShareStatusStore.getShareStatusMap(activity)["rec-7"])
        val post = runBlocking { postDetailCall(postId) }
        assertEquals("My first payout", post.title)
        assertTrue(post.images.single().url.contains("/files/"))
    }
}
