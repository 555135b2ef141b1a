/*
 * Taps the WhatsApp button of ShareFriendDialog twice on a bare Activity. On the first tap no
 * WhatsApp activity is known, so the click must copy an invite text containing the code to the
 * clipboard and start a chooser wrapping that text. The package manager is then given a
 * com.whatsapp launcher entry and a plain-text SEND filter. On the second tap the same click must
 * start a SEND intent aimed at that package, carrying the same text.
 */
package social

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.steps.ShareFriendDialog
import com.dalvetix.carbon.tracker.reward.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareFriendDialogTest {
    /**
     * Each call shows a new dialog, taps its WhatsApp button and returns the intent the activity
     * recorded as started.
     */
    private fun share(activity: Activity): Intent {
        ShareFriendDialog(activity, "walk_code42").apply { show() }
            .findViewById<View>(R.id.btn_share_whatsapp).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun shareSendsTheInviteCodeToWhatsAppAndFallsBackToTheChooser() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chooser = share(activity)
        // The clipboard text from the first share is the reference that both later intents are
        // compared against.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("walk_code42"))
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and that inner intent must
        // carry the clipboard text.
        assertEquals(clip, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        // Both filters are registered: the MAIN/LAUNCHER filter makes com.whatsapp appear
        // installed, and the SEND text/plain filter lets it take shared text.
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(whatsApp)
            addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_SEND, "text/plain").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val send = share(activity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("com.whatsapp", send.`package`)
        assertEquals(clip, send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
