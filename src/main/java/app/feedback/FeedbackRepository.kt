/*
 * Wraps FeedbackApi so that each call returns a Result. call unwraps the BaseResponse envelope,
 * and submitFeedback chains presign, a direct HTTP upload and the final submit. Screenshots are
 * uploaded one after another before the submit request is built, so that request only carries keys
 * of finished uploads.
 */
package app.feedback

import android.content.Context
import com.android.feedback.model.BaseResponse
import com.android.feedback.model.FeedbackV2Data
import com.android.feedback.model.MarkReadRequest
import com.android.feedback.model.OssPresignRequest
import com.android.feedback.model.SubmitFeedbackRequest
import com.android.network.ApiException
import feedbackapi.ScreenshotInput
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The feedback calls as Results: a failed call or a non-zero code is a failure with its message. */
class FeedbackRepository(private val api: FeedbackApi, val context: Context) {

    suspend fun fetchFeedbackList(page: Int, pageSize: Int) = call { api.fetchFeedbackList(page, pageSize) }

    suspend fun fetchFeedbackDetail(feedbackId: String) = call { api.fetchFeedbackDetail(feedbackId) }

    suspend fun markFeedbackRead(feedbackId: String) = call { api.markFeedbackRead(MarkReadRequest(feedbackId)) }

    suspend fun fetchUnreadCount() = call { api.fetchUnreadCount() }

    /** Uploads each screenshot through a presigned URL, then submits the feedback with their object keys. */
    suspend fun submitFeedback(
        type: String, content: String, contact: String, screenshots: List<ScreenshotInput>, appVersion: String
    ): Result<FeedbackV2Data> = runCatching {
        // Uploads run in order. The first failure throws out of map, runCatching turns it into a
        // failed Result, and no submit is sent.
        val keys = screenshots.map { upload(it.bytes) }
        call { api.submitFeedback(SubmitFeedbackRequest(type, content, contact, keys, appVersion)) }.getOrThrow()
    }

    private suspend fun upload(bytes: ByteArray): String {
        val presign = call { api.presignScreenshot(OssPresignRequest("jpg", "image/jpeg", bytes.size.toLong())) }.getOrThrow()
        // The blocking HttpURLConnection work runs on the IO dispatcher, and reading responseCode
        // sends the request and waits for the reply.
        val code = withContext(Dispatchers.IO) {
            val connection = URL(presign.uploadUrl).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = presign.method
                // The method and headers come from the presign response rather than being fixed
                // here.
                presign.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                connection.doOutput = true
                connection.outputStream.use { it.write(bytes) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        }
        // Any status outside 2xx, such as 403, fails this upload and with it the whole submission.
        if (code !in 200..299) throw IOException("Screenshot upload failed: HTTP $code")
        return presign.objectKey
    }

    private suspend fun <T : Any> call(block: suspend () -> BaseResponse<T>): Result<T> = runCatching {
        val response = block()
        // A response that is not successful, or that is successful but has null data, becomes an
        // ApiException carrying the server code.
        if (!response.isSuccess) throw ApiException(response.code, response.msg)
        response.data ?: throw ApiException(response.code, "Empty response")
    }
}
