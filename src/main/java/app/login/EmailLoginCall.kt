/*
 * Builds an email/password login request that includes the device id and posts it through the
 * shared API instance.
 */
package app.login

import com.dallavik.login.EmailLoginRequest
import com.dallavik.login.LoginBaseResponse
import com.dallavik.login.LoginResponseData

suspend fun emailLoginCall(
  email: String,
  password: String,
  deviceId: String,
): LoginBaseResponse<LoginResponseData> =
  EmailLoginStore.getApi().emailLogin(EmailLoginRequest(email, password, deviceId))
