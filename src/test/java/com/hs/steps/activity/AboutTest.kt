/*
 * Walks the About screen for a fresh visitor: the version label, copying the user's uuid, opening
 * the terms page, and requesting account deletion. Deletion is followed end to end, through the
 * confirm dialog, the process kill that ShadowProcess records, and the request stored on the
 * server.
 */
package com.hs.steps.activity

import android.content.ClipboardManager
import android.content.Context
import android.os.Process
import android.view.View
import android.widget.TextView
import com.dalvetix.carbon.tracker.reward.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @Test
    fun aboutShowsTheVersionCopiesTheUserIdOpensLegalPagesAndRequestsDeletion() {
        // A unique visitor name gives the test a server user whose uuid and deletion request no
        // other test touches.
        loginVisitor("about-" + System.nanoTime())
        val user = TestServer.server.userOf(UserManager.getUserId().toString())!!
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The label must read as the app name followed by " 1.0".
        assertEquals(about.getString(R.string.app_name) + " 1.0", about.findViewById<TextView>(R.id.tv_app_version).text.toString())

        about.findViewById<View>(R.id.tv_uuid).performClick()
        val clip = (about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The server user's uuid is what must be copied, not the numeric user id.
        assertEquals(user.uuid, clip.getItemAt(0).text.toString())

        about.findViewById<View>(R.id.ll_terms_of_service).performClick()
        val page = shadowOf(about).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The terms entry opens WebViewActivity with the page_type extra set to user_agreement.
        assertEquals("user_agreement", page.getStringExtra("page_type"))

        // Deletion is confirmed in a dialog, sent to the server, then the app's data goes and the process ends.
        ShadowProcess.clearKilledProcesses()
        // Killed processes were cleared just before, so wasKilled below reflects only this
        // deletion.
        about.findViewById<View>(R.id.btn_delete_account).performClick()
        // The confirm button is looked up in the dialog shown most recently, which is the deletion
        // prompt.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_delete).performClick()
        // The test waits for the kill before checking the server, and the deletion request must be
        // recorded by then.
        waitFor { ShadowProcess.wasKilled(Process.myPid()) }
        assertNotNull(user.deletionRequest)
        assertTrue(about.isFinishing)
    }
}
