// Stand-in for the app's backend server (see StubServer.kt): the users' feedback with its
// screenshot uploads, and the support replies an operator sends (replyFeedback below).
package stubserver

import java.util.UUID

class Feedback(val id: String, val type: String, val content: String, val contact: String, val screenshots: List<String>,
    val appVersion: String, val submittedAt: Long) {
    val replies = ArrayList<Map<String, Any?>>()
    var unread = 0
}

internal fun StubServer.feedbackRoutes() {
    val types = setOf("bug_report", "redeem_issue", "coin_issue", "step_issue", "suggestion", "other", "processing", "processing_2", "processing_10")
    fun Feedback.summary() = mapOf("feedback_id" to id, "type" to type, "status" to if (replies.isEmpty()) "pending" else "replied",
        "content_summary" to content.take(100), "reply_count" to replies.size, "unread_reply_count" to unread,
        "submitted_at" to submittedAt, "latest_reply_at" to replies.lastOrNull()?.get("replied_at"))
    on("POST api/feedback/oss/presign") {
        val type = s("content_type").orEmpty()
        if (!type.startsWith("image/")) return@on fail(400, "only images can be uploaded")
        if (i("size") > 10 shl 20) return@on fail(413, "image larger than 10 MB")
        val key = "f${UUID.randomUUID()}.${s("file_ext").orEmpty().trimStart('.')}"
        files[key] = type to ByteArray(0)
        ok(mapOf("upload_url" to "${url}upload/$key", "method" to "PUT", "headers" to mapOf("Content-Type" to type),
            "object_key" to key, "file_url" to "${url}files/$key", "expires_in" to 300))
    }
    on("POST api/feedback/submit") {
        val shots = json.getAsJsonArray("screenshots")?.map { it.asString }.orEmpty()
        when {
            s("type") !in types -> fail(400, "unknown feedback type")
            s("content").isNullOrBlank() -> fail(400, "content required")
            shots.size > 3 -> fail(400, "at most 3 screenshots")
            shots.any { files[it]?.second?.isNotEmpty() != true } -> fail(400, "screenshot not uploaded")
            else -> {
                val waiting = users.sumOf { u -> u.feedback.count { it.replies.isEmpty() } }
                val f = Feedback("fb${next()}", s("type")!!, s("content")!!, s("contact").orEmpty(), shots, s("app_version").orEmpty(), now())
                me.feedback += f
                ok(mapOf("feedback_id" to f.id, "estimated_response_days" to 1 + waiting / 10))
            }
        }
    }
    on("GET api/feedback/list") {
        ok(paged(me.feedback.reversed().map { it.summary() }, i("page"), i("pageSize"), "items") +
            ("total_unread" to me.feedback.sumOf { it.unread }))
    }
    on("GET api/feedback/detail/*") {
        val f = me.feedback.firstOrNull { it.id == param } ?: return@on fail(404, "feedback not found")
        ok(f.summary() + mapOf("content" to f.content, "contact" to f.contact, "replies" to f.replies,
            "screenshots" to f.screenshots.map { mapOf("signed_url" to "${url}files/$it", "mime_type" to files[it]?.first) }))
    }
    on("POST api/feedback/read") {
        val f = me.feedback.firstOrNull { it.id == s("feedback_id") } ?: return@on fail(404, "feedback not found")
        f.unread = 0
        ok(mapOf("feedback_id" to f.id))
    }
    on("GET api/feedback/unread-count") { ok(mapOf("totalUnread" to me.feedback.sumOf { it.unread })) }
}

/** Sends a support reply to a feedback, unread until its user opens it (what an operator would do). */
fun StubServer.replyFeedback(feedbackId: String, operator: String, content: String) {
    val f = users.flatMap { it.feedback }.first { it.id == feedbackId }
    f.replies += mapOf("id" to next(), "operator_name" to operator, "content" to content, "replied_at" to now())
    f.unread++
}
