package login

import android.app.Activity
import com.android.core.login.LoginManager

/** What [LoginManager.init] hands the login screens. */
object LoginConfig {
    /** Gives the device id first; the e-mail login sends it. */
    lateinit var deviceIdProvider: () -> Triple<String, String, String>
    lateinit var mainActivityClass: Class<out Activity>
    var callbacks: LoginManager.Callbacks? = null
    /** Whether the bind screen reports its events; remote config sets it. */
    var analyticsEnabled = false
}
