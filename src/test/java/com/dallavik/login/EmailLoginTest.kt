/*
 * Tests the email bind, password reset and email sign-in screens against TestServer.server. The
 * setup signs in a fresh visitor and then initialises LoginManager with the device's android id,
 * MainActivity as the screen to open after sign-in, and callbacks whose first-bind hook counts
 * calls in firstBinds. The bind test reads that counter to show the reward runs only once. The
 * reset test takes the code the server mailed and sets a new password, then signs in while another
 * visitor is active, to show the session switches back to the account.
 */
package com.dallavik.login

import android.content.Context
import com.android.core.login.LoginManager
import com.hs.steps.activity.MainActivity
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
import stubserver.TestServer
import stubserver.waitFor
import user.session.UserManager
import stubserver.loginVisitor

@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /**
     * JUnit builds a new instance for each test method, so this count starts at 0 in every test.
     */
    private var firstBinds = 0

    /** A visitor of its own device, with the login screens set up as the application does. */
    @Before fun visitor() {
        loginVisitor("device-" + System.nanoTime())
        // LoginManager is set up before any login screen is built, and the screens depend on it.
        LoginManager.init({ Triple(UserManager.androidId, "", "") }, MainActivity::class.java, object : LoginManager.Callbacks {
            override suspend fun onFirstEmailBind() { firstBinds++ }
            override suspend fun onEmailLoginSuccess(context: Context, email: String) {}
        })
    }

    private fun user() = TestServer.server.userOf(UserManager.getUserId().toString())!!

    @Test
    fun bindingAnEmailSavesItAndRewardsTheFirstBindOnly() {
        val screen = Robolectric.buildActivity(BindEmailActivity::class.java).setup().get()
        // A malformed address is refused on the device.
        screen.binding.etEmail.setText("walker@")
        screen.binding.btnSubmit.performClick()
        assertTrue(screen.binding.btnSubmit.isEnabled)

        // Deriving the address from the android id keeps it distinct for each test's device.
        val email = "${UserManager.androidId}@example.com"
        screen.binding.etEmail.setText(email)
        screen.binding.btnSubmit.performClick()
        waitFor { screen.isFinishing }
        assertEquals(email, user().email)
        // The bound address must also be stored locally as the marketing email.
        assertEquals(email, LoginManager.getMarketingEmail(screen))

        // Binding again: the server says it is bound already; no second reward.
        val again = Robolectric.buildActivity(BindEmailActivity::class.java).setup().get()
        // The second screen submits without typing, and the test expects the server's
        // already-bound message in tvError while firstBinds stays at 1.
        again.binding.btnSubmit.performClick()
        waitFor { again.isFinishing }
        assertEquals(again.getString(R.string.bind_email_already_bound), again.binding.tvError.text.toString())
        assertEquals(1, firstBinds)
    }

    @Test
    fun resetPasswordThenSignInStoresTheAccountSession() {
        val email = "${UserManager.androidId}@example.com"
        user().email = email
        val screen = Robolectric.buildActivity(EmailLoginActivity::class.java).setup().get()
        screen.binding.tvForgotPassword.performClick()
        screen.binding.etResetEmail.setText(email)
        screen.binding.btnResetGetCode.performClick()
        waitFor { screen.binding.tvMessage.text.toString() == screen.getString(R.string.code_sent) }
        assertFalse(screen.binding.btnResetGetCode.isEnabled)

        // server.mail maps an address to the code last sent to it.
        screen.binding.etResetCode.setText(TestServer.server.mail[email])
        screen.binding.etNewPassword.setText("walk2024x")
        screen.binding.btnResetSubmit.performClick()
        // isResetStep going false means the screen has left the reset form after the new password
        // was accepted.
        waitFor { !screen.isResetStep }

        // The account id is saved before loginVisitor switches to another visitor, so the checks
        // below show that the email sign-in brings back this account's session.
        val accountId = user().id
        loginVisitor("other-" + System.nanoTime())
        screen.binding.etEmail.setText(email)
        screen.binding.etPassword.setText("walk2024x")
        screen.binding.btnLogin.performClick()
        waitFor { screen.isFinishing }
        assertEquals(accountId, UserManager.getUserId())
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
