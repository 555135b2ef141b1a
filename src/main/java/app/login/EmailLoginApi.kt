/*
 * Declares the Retrofit endpoints for email login, verification-code sending, password reset and
 * marketing-email binding. Each is a suspending POST with a request body, and each reply is
 * wrapped in LoginBaseResponse. Paths are relative to the base of the service that NetworkManager
 * creates.
 */
package app.login

import com.dallavik.login.BindMarketingEmailRequest
import com.dallavik.login.EmailLoginRequest
import com.dallavik.login.EmailSendCodeRequest
import com.dallavik.login.EmailSendCodeResponse
import com.dallavik.login.LoginBaseResponse
import com.dallavik.login.LoginResponseData
import com.dallavik.login.ResetPasswordRequest
import retrofit2.http.Body
import retrofit2.http.POST

internal interface EmailLoginApi {
    @POST("user/v1/email/login")
    suspend fun emailLogin(@Body request: EmailLoginRequest): LoginBaseResponse<LoginResponseData>

    /**
     * The reply data carries the cooldown that sendCodeAction reads.
     */
    @POST("user/v1/email/sendCode")
    suspend fun sendEmailCode(@Body request: EmailSendCodeRequest): LoginBaseResponse<EmailSendCodeResponse>

    @POST("user/v1/email/resetPassword")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): LoginBaseResponse<Unit>

    @POST("user/v1/email/bindMarketing")
    suspend fun bindMarketingEmail(@Body request: BindMarketingEmailRequest): LoginBaseResponse<Unit>
}
