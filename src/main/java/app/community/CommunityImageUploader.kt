package app.community

import com.hs.steps.api.ApiServiceProvider
import com.android.log.LogManager
import com.android.network.ApiException
import com.android.network.NetworkResult
import com.hs.steps.model.CommunityImageItem
import com.hs.steps.model.PresignData
import com.hs.steps.model.PresignRequest
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Helper object for uploading images to OSS via presigned URL. */
object CommunityImageUploader {
    /** Uploads an image via presigned URL. Returns a CommunityImageItem with the CDN URL and dimensions, or null on failure. */
    suspend fun uploadImage(bytes: ByteArray, fileName: String, contentType: String, width: Int, height: Int): CommunityImageItem? {
        // Step 1: Get presigned URL
        val presignResult = NetworkResult.safeApiCall {
            val response = ApiServiceProvider.getApiService().presignCommunityImage(
                PresignRequest(fileName, contentType, bytes.size)
            )
            if (!response.isSuccess) throw ApiException(response.code, response.message)
            response.data ?: throw ApiException(-1, "Empty presign data")
        }
        // Any presign failure, or data that is not PresignData, returns null before any upload.
        val presignData = (presignResult as? NetworkResult.Success)?.data as? PresignData ?: return null

        // Step 2: PUT to presigned URL (on IO thread)
        val success = withContext(Dispatchers.IO) {
            var connection: HttpURLConnection? = null
            try {
                val url = URL(presignData.uploadUrl)
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "PUT"
                connection.setRequestProperty("Content-Type", contentType)
                connection.doOutput = true
                // Timeouts are in milliseconds: 30 s to connect and 60 s per read.
                connection.connectTimeout = 30000
                connection.readTimeout = 60000
                connection.outputStream.use { it.write(bytes) }
                // Reading responseCode waits for the server's reply to the PUT.
                val code = connection.responseCode
                connection.disconnect()
                // The query string carries the upload signature, so only the path is logged
                LogManager.d("CommunityRepository", "OSS PUT ${presignData.uploadUrl.substringBefore('?')} → $code")
                // Only a 2xx status counts as uploaded. Redirects and error codes give null.
                code in 200..299
            } catch (e: Exception) {
                connection?.disconnect()
                LogManager.w("CommunityRepository", "OSS PUT failed: ${e.message}")
                false
            }
        }

        // Width and height are passed through as given and are not read from the bytes.
        return if (success) CommunityImageItem(presignData.cdnUrl, width, height) else null
    }
}
