/*
 * Holds the lazily created email-login API and stores the marketing email in the private
 * "login_sp" preferences file.
 */
package app.login

import android.content.Context
import com.android.network.NetworkManager

internal object EmailLoginStore {
  private val apiLazy = lazy {
    NetworkManager.createMainService<EmailLoginApi>()
  }

  fun getApi(): EmailLoginApi = apiLazy.value

  /**
   * An empty stored value reads back as null, so saving an empty email reads the same as never
   * saving one.
   */
  fun getMarketingEmail(context: Context): String? =
    context
      .getSharedPreferences("login_sp", 0)
      .getString("marketing_email", null)
      ?.ifEmpty { null }

  fun saveMarketingEmail(
    context: Context,
    email: String,
  ) {
    context
      .getSharedPreferences("login_sp", 0)
      .edit()
      .putString("marketing_email", email)
      .apply()
  }
}
