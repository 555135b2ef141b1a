/*
 * Drives the feedback screens in Robolectric against TestServer.server and checks the results both
 * on screen and in the server's record of the signed-in user. Before each test, the setup waits
 * for the app's own login, signs in a fresh visitor and clears the static last-submit time, so
 * earlier tests leave no feedback or timer behind. The helpers build a FeedbackActivity through
 * its full lifecycle and pick an issue type by clicking the panel row whose text matches a string
 * resource. The tests then read the server user's feedback list to see what the submit path
 * actually sent.
 */
package com.dallavik.feedback

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigManager
import app.feedback.ApiProvider
import app.steps.FeedbackBadgeLoader
import app.steps.MeFragment
import com.dalvetix.carbon.tracker.reward.R as AppR
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.AppPreferences
import stubserver.Feedback
import stubserver.TestServer
import stubserver.replyFeedback
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    /**
     * The server is never reset between tests; a test keeps clear of earlier tests' data only by
     * signing in a visitor with a new name.
     */
    private val server = TestServer.server

    /** A visitor of its own device, with no feedback sent yet, signed in once the app's own session is up. */
    @Before fun visitor() {
        // A stored 0 means the app has not logged in yet, so waiting for a positive time puts the
        // visitor sign-in after the application's start-up login rather than racing it.
        waitFor { AppPreferences.sp.getLong("last_login_time", 0L) > 0 }
        // System.nanoTime gives every test a device name of its own, and with it a server user
        // that has sent no feedback.
        loginVisitor("feedback-" + System.nanoTime())
        // Without this reset, the duplicate check in the first test could refuse a submit because
        // of feedback sent by an earlier test.
        FeedbackActivity.lastSubmitTime = 0L
    }

    /**
     * The !! fails the test at once if the server holds no user with the current id.
     */
    private fun user() = server.userOf(UserManager.getUserId().toString())!!

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * is ready for clicks.
     */
    private fun form() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    /**
     * Opens the type panel, then clicks the first child that is a TextView whose text equals the
     * string [type]; first() throws if none matches, which fails the test.
     */
    private fun FeedbackActivity.pick(type: Int) {
        binding.llIssueType.performClick()
        val panel = binding.llIssueTypePanel
        (0 until panel.childCount).map { panel.getChildAt(it) }.first { (it as? TextView)?.text == getString(type) }.performClick()
    }

    @Test
    fun submittingUploadsTheScreenshotAndTheSameFeedbackIsRefusedForAMinute() {
        val screen = form()
        // The copy control must put exactly the device id held by ConfigManager on the clipboard.
        screen.binding.tvCopy.performClick()
        val clip = screen.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
        assertEquals(ConfigManager.deviceInfo!!.deviceId, clip)

        screen.pick(R.string.feedback_type_coin_issue)
        screen.binding.etDescription.setText("My coins vanished after the walk")
        screen.binding.etEmail.setText("walker@example.com")
        // The upload area starts a picker for a result; the test answers that same intent with a
        // URI to one of the app's own drawables, so the screenshot has real bytes to upload.
        screen.binding.flUploadImage.performClick()
        val picker = shadowOf(screen).nextStartedActivityForResult.intent
        val shot = Uri.parse("android.resource://${screen.packageName}/${com.dalvetix.carbon.tracker.reward.R.drawable.ic_avatar_default}")
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(shot))
        screen.binding.btnSubmit.performClick()
        // The test treats the form finishing as the end of the submit, and only then reads the
        // server.
        waitFor { screen.isFinishing }

        // single() also proves that exactly one feedback reached the server.
        val sent = user().feedback.single()
        assertEquals(listOf("coin_issue", "My coins vanished after the walk", "walker@example.com"), listOf(sent.type, sent.content, sent.contact))
        // server.files is keyed by the screenshot reference the feedback carries; a non-empty
        // second part shows the image bytes themselves arrived.
        assertTrue(server.files[sent.screenshots.single()]!!.second.isNotEmpty())

        // A second form with the same type and text, sent within the minute, must stop at the
        // duplicate toast while the server still holds one feedback.
        val again = form()
        again.pick(R.string.feedback_type_coin_issue)
        again.binding.etDescription.setText("My coins vanished after the walk")
        again.binding.btnSubmit.performClick()
        assertEquals(again.getString(R.string.feedback_duplicate_submission), ShadowToast.getTextOfLatestToast())
        assertEquals(1, user().feedback.size)
    }

    @Test
    fun theFormNeedsATypeAndTenCharactersWhereAProcessingTypeNeedsNoText() {
        // This overrides which type ids count as processing types, and the finally block restores
        // null so later tests see the default.
        ApiProvider.getProcessingIdsProvider = { listOf("10") }
        try {
            val screen = form()
            // With no type chosen, submit only shows the select-type toast.
            screen.binding.btnSubmit.performClick()
            assertEquals(screen.getString(R.string.feedback_error_select_type), ShadowToast.getTextOfLatestToast())
            screen.pick(R.string.feedback_type_bug_report)
            // " too short " has 11 characters with its spaces but 9 without, so the disabled
            // button and the too-short toast show that the ten-character minimum is applied to
            // trimmed text.
            screen.binding.etDescription.setText(" too short ")
            assertFalse(screen.binding.btnSubmit.isEnabled)
            screen.binding.btnSubmit.performClick()
            assertEquals(screen.getString(R.string.feedback_error_description_too_short), ShadowToast.getTextOfLatestToast())

            // Processing type 10 hides the text area and enables submit, even though the
            // description is still too short.
            screen.pick(R.string.feedback_type_processing_10)
            assertEquals(View.GONE, screen.binding.llContentArea.visibility)
            assertTrue(screen.binding.btnSubmit.isEnabled)
        } finally {
            ApiProvider.getProcessingIdsProvider = null
        }
    }

    @Test
    fun historyLoadsPagesOf20AndOpeningARepliedFeedbackMarksItRead() {
        val me = user()
        // These 21 entries go straight into the server's record with rising timestamps; that is
        // one more than a page of 20, so the history needs a second load.
        repeat(21) { me.feedback += Feedback("fb-${me.id}-$it", "other", "Feedback number $it", "", emptyList(), "1", 1_700_000_000_000 + it) }
        val newest = me.feedback.last()
        // Only the last-added entry gets a reply, which is what should make it unread.
        server.replyFeedback(newest.id, "Support", "We added your coins back")
        val screen = form()
        waitFor { screen.binding.viewHistoryBadge.visibility == View.VISIBLE }
        // The Me tab's feedback dot shows the same count.
        val meTab = MeFragment()
        // A bare FragmentActivity hosts MeFragment so that its badge view exists; commitNow
        // attaches it before the view is looked up.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, meTab).commitNow()
        val meBadge = meTab.requireView().findViewById<View>(AppR.id.view_me_feedback_badge)
        // load is a suspend function, and runBlocking lets it finish before the badge is checked.
        runBlocking { FeedbackBadgeLoader(meTab).load() }
        assertEquals(View.VISIBLE, meBadge.visibility)

        val history = Robolectric.buildActivity(FeedbackHistoryActivity::class.java).setup().get()
        waitFor { history.hasLoaded }
        // The first page holds 20 items, while totalCount already reports all 21.
        assertEquals(listOf(20, 21), listOf(history.items.size, history.totalCount))
        // Scrolling far past the end makes the screen fetch the next page, which brings in the
        // 21st item.
        history.binding.rvHistory.scrollBy(0, 100_000)
        waitFor { history.items.size == 21 }

        // The unread badge on row 0 shows that the replied entry, the one with the newest
        // timestamp, is listed first.
        history.binding.rvHistory.scrollToPosition(0)
        waitFor { history.binding.rvHistory.findViewHolderForAdapterPosition(0) != null }
        val row = history.binding.rvHistory.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.view_unread_badge).visibility)
        row.performClick()
        // The detail screen is built from the exact intent the row click started.
        val detail = Robolectric.buildActivity(FeedbackDetailActivity::class.java, shadowOf(history).nextStartedActivity).setup().get()
        // Opening the detail must mark the feedback read on the server, bringing its unread count
        // to 0.
        waitFor { newest.unread == 0 }
        // Date, the user's message, date, the reply.
        assertEquals(4, detail.binding.rvMessages.adapter!!.itemCount)
        // After the read, reloading the Me tab's badge must hide it.
        runBlocking { FeedbackBadgeLoader(meTab).load() }
        assertEquals(View.GONE, meBadge.visibility)

        // A feedback that is not the user's closes its detail screen.
        val other = Robolectric.buildActivity(FeedbackDetailActivity::class.java, Intent().putExtra("feedback_id", "fb-none")).setup().get()
        waitFor { other.isFinishing }
    }

    @Test
    fun theFaqListsItsSectionsAndItsLinksAskForPermissionsOrOpenFeedback() {
        val qa = Robolectric.buildActivity(QAActivity::class.java).setup().get()
        val list = qa.findViewById<RecyclerView>(R.id.rv_qa)
        assertEquals(23, list.adapter!!.itemCount)
        // Rows: hot section, clear data, why us, how to use (its link asks for the missing permissions).
        list.scrollToPosition(3)
        waitFor { list.findViewHolderForAdapterPosition(3) != null }
        // The link in row 3 must lead to a permission request whose first entry is
        // ACTIVITY_RECOGNITION.
        list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(R.id.tv_link).performClick()
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(qa).lastRequestedPermission.requestedPermissions[0])

        // The bottom button must start the feedback form.
        qa.findViewById<View>(R.id.btn_still_have_problems).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(qa).nextStartedActivity.component!!.className)
    }
}
