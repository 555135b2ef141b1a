package user.session

import com.android.network.NetworkManager

/** Builds [AuthApi] on the main base URL, without the token the login itself obtains. */
object AuthRetrofit {
    fun build(): AuthApi = NetworkManager.createMainPlainService()
}
