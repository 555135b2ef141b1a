/*
 * Sends the given email to the marketing-binding endpoint through the shared API held by
 * EmailLoginStore.
 */
package app.login

import com.dallavik.login.BindMarketingEmailRequest
import com.dallavik.login.LoginBaseResponse

suspend fun bindMarketingEmailCall(email: String): LoginBaseResponse<Unit> =
  EmailLoginStore.getApi().bindMarketingEmail(BindMarketingEmailRequest(email))
