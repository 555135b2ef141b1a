/*
 * Declares the Retrofit service whose one suspending POST sends a ConfigRequest and returns a
 * ConfigResponse.
 */
package app.config

import com.android.config.ConfigRequest
import com.android.config.ConfigResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigApi {
    /** 后台 init 接口 */
    @POST("lightapi/v3/app/dallavik/init")
    suspend fun init(@Body request: ConfigRequest): ConfigResponse
}
