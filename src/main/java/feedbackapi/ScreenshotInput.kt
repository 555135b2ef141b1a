package feedbackapi

/** One screenshot of a feedback, as JPEG bytes ready to upload. */
class ScreenshotInput(val bytes: ByteArray)
