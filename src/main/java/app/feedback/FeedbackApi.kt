/*
 * Declares the feedback endpoints as Retrofit suspend calls, each returning a BaseResponse
 * envelope that FeedbackRepository unwraps. Attaching a screenshot takes two steps: presign
 * returns an upload URL and an object key, and submit then carries those keys.
 */
package app.feedback

import com.android.feedback.model.BaseResponse
import com.android.feedback.model.FeedbackDetailData
import com.android.feedback.model.FeedbackListData
import com.android.feedback.model.FeedbackV2Data
import com.android.feedback.model.MarkReadRequest
import com.android.feedback.model.OssPresignData
import com.android.feedback.model.OssPresignRequest
import com.android.feedback.model.SubmitFeedbackRequest
import com.android.feedback.model.UnreadCountData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The feedback server: the user's feedback, support replies, screenshot uploads and submission. */
interface FeedbackApi {
    /**
     * Paged list in which page and pageSize are sent as query parameters.
     */
    @GET("api/feedback/list")
    suspend fun fetchFeedbackList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): BaseResponse<FeedbackListData>

    /**
     * The feedback id fills the {id} path segment.
     */
    @GET("api/feedback/detail/{id}")
    suspend fun fetchFeedbackDetail(@Path("id") feedbackId: String): BaseResponse<FeedbackDetailData>

    @POST("api/feedback/read")
    suspend fun markFeedbackRead(@Body request: MarkReadRequest): BaseResponse<Any>

    @GET("api/feedback/unread-count")
    suspend fun fetchUnreadCount(): BaseResponse<UnreadCountData>

    /**
     * Asks for an upload target for one screenshot, given its format, MIME type and byte size.
     */
    @POST("api/feedback/oss/presign")
    suspend fun presignScreenshot(@Body request: OssPresignRequest): BaseResponse<OssPresignData>

    @POST("api/feedback/submit")
    suspend fun submitFeedback(@Body request: SubmitFeedbackRequest): BaseResponse<FeedbackV2Data>
}
