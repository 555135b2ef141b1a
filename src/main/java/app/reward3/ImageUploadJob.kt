/*
 * Holds one image upload and passes its bytes, file name and size to
 * CommunityImageUploader.uploadImage with the content type fixed to image/jpeg, returning that
 * call's result.
 */
package app.reward3

import app.community.CommunityImageUploader

class ImageUploadJob(
    private val imageBytes: ByteArray,
    private val fileName: String,
    private val width: Int,
    private val height: Int,
) {
    suspend fun run() = CommunityImageUploader.uploadImage(
        bytes = imageBytes,
        fileName = fileName,
        contentType = "image/jpeg",
        width = width,
        height = height
    )
}
