/*
 * Refreshes the user token when no positive account creation time is stored.
 */
package app.steps.ui

import user.session.UserManager

class SyncCheckCoroutine {
    suspend operator fun invoke() {
        if (UserManager.getAccountCreatedAt() <= 0L) {
            UserManager.refreshToken()
        }
    }
}
