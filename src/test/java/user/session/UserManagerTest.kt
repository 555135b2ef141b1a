/*
 * Tests UserManager's session handling against the test server, clearing the app preferences
 * before each test so no earlier session is reused. A first ensureLoggedIn logs in as a visitor,
 * and a second refreshes the token without adding a user. A refresh the server rejects is reported
 * through errorCallback as "token_refresh_fail" and ends in a new visitor login. Calling
 * saveTokens with a token that is not a JWT stores user id 0.
 */
package user.session

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.AppPreferences
import stubserver.TestServer

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {
    /**
     * commit() rather than apply() writes the clear before the test body runs.
     */
    @Before fun clear() { AppPreferences.sp.edit().clear().commit() }

    @Test
    fun visitorLoginStoresTheSessionAndARefreshReplacesTheToken() = runBlocking {
        assertTrue(UserManager.ensureLoggedIn())
        val first = UserManager.getAccessToken()
        // The user id comes from the JWT payload the server signed for this device.
        assertEquals(TestServer.server.devices[UserManager.androidId]!!.id, UserManager.getUserId())
        assertTrue(UserManager.getAccountCreatedAt() > 0)

        // With a live refresh deadline the next call refreshes instead of logging in again.
        val users = TestServer.server.users.size
        assertTrue(UserManager.ensureLoggedIn())
        assertNotEquals(first, UserManager.getAccessToken())
        // An unchanged user count shows the second call refreshed the token instead of registering
        // another visitor.
        assertEquals(users, TestServer.server.users.size)
    }

    @Test
    fun rejectedRefreshIsReportedAndFallsBackToAVisitorLogin() = runBlocking {
        val errors = mutableListOf<String>()
        val reporter = UserManager.errorCallback
        UserManager.errorCallback = { event, _ -> errors += event }
        // A refresh token the server does not know, with live deadlines, forces the refresh path
        // to be tried and refused.
        UserManager.saveTokens("old", "bogus", 60, 60, "u", 0L)
        try {
            assertTrue(UserManager.ensureLoggedIn())
        } finally {
            // The original reporter is restored in finally, so later tests keep it even if the
            // login throws.
            UserManager.errorCallback = reporter
        }
        assertEquals(listOf("token_refresh_fail"), errors)
        assertTrue(UserManager.getUserId() > 0)
    }

    @Test
    fun malformedTokenStoresUserIdZeroAndKeepsTheCreationTime() {
        UserManager.saveTokens("a.b.c", "r", 60, 60, "u", 5L)
        // A creation time of 0 does not replace the stored 5, while the unparsable token still
        // resets the user id to 0.
        UserManager.saveTokens("not-a-jwt", "r", 60, 60, "u", 0L)
        assertEquals(0L, UserManager.getUserId())
        assertEquals(5L, UserManager.getAccountCreatedAt())
    }
}
