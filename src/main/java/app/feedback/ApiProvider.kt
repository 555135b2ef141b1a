package app.feedback

import android.content.Context
import app.config.ConfigManager
import com.android.network.NetworkManager
import com.hs.steps.MyApplication
import user.session.UserManager

/** What the feedback screens take from the app: the repository, the device id, the session and the avatar. */
object ApiProvider {
    val appContext: Context get() = MyApplication.appContext

    /** Ids of the user's withdrawals still processing, which add a "processing" issue type; unset, there are none. */
    var getProcessingIdsProvider: (() -> List<String?>)? = null

    /** The user's avatar drawable in the chat; unset, the layout's avatar stays. */
    var iconResolver: ((Context) -> Int)? = null

    /** The device as the server knows it; its deviceId is the id the feedback screen shows and copies. */
    val deviceIdProvider get() = ConfigManager.deviceInfo!!

    val hasTokenProvider: (Context) -> Boolean = { UserManager.getAccessToken().isNotEmpty() }

    fun feedbackRepository() = FeedbackRepository(NetworkManager.createMainService(), appContext)
}
