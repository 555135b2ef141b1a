/*
 * Declares the Retrofit endpoints for visitor login and token refresh. The refresh path has two
 * methods: a suspending one and one that returns a Call, which the caller can run blocking or with
 * a callback.
 */
package user.session

import com.android.user.model.AuthResponse
import com.android.user.model.LoginData
import com.android.user.model.RefreshTokenRequest
import com.android.user.model.VisitorLoginRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
  @POST("user/v1/visitorlogin")
  suspend fun visitorLogin(@Body request: VisitorLoginRequest): AuthResponse<LoginData>

  @POST("user/v1/refreshtoken")
  suspend fun refreshToken(@Body request: RefreshTokenRequest): AuthResponse<LoginData>

  /**
   * Same endpoint as refreshToken, but for callers that are not in a coroutine.
   */
  @POST("user/v1/refreshtoken")
  fun refreshTokenCall(@Body request: RefreshTokenRequest): Call<AuthResponse<LoginData>>
}
