package storage

import android.content.Context
import android.content.SharedPreferences
import com.hs.steps.MyApplication

/** The login session's preferences: tokens, their deadlines, user id, uuid. */
object AppPreferences {
    val sp: SharedPreferences
        get() = MyApplication.appContext.getSharedPreferences("login_sp", Context.MODE_PRIVATE)

    /** Seconds the app has been in the foreground, and the step service has run, since install. */
    var appTotalSeconds = 0L
    var serverTotalSeconds = 0L
}
