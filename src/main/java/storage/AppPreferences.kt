package storage

import android.content.Context
import android.content.SharedPreferences
import com.hs.steps.MyApplication

/** The login session's preferences: tokens, their deadlines, user id, uuid. */
object AppPreferences {
    val sp: SharedPreferences
        get() = MyApplication.appContext.getSharedPreferences("login_sp", Context.MODE_PRIVATE)
}
