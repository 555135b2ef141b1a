// Stand-in for the app's backend server (see StubServer.kt): family groups and their coin
// transfers, group invites, the message inbox, and the community posts with their image uploads.
package stubserver

import com.google.gson.JsonObject
import java.util.UUID

class Group(val id: String, val name: String, val description: String, val avatar: String, val owner: User, val createdAt: Long) {
    val members = LinkedHashMap<User, Long>()
}

internal fun StubServer.socialRoutes() {
    val groups = HashMap<String, Group>()
    fun Group.info(u: User) = mapOf("group_id" to id, "name" to name, "description" to description, "avatar" to avatar,
        "owner_id" to owner.id, "owner_name" to owner.name, "member_count" to members.size,
        "role" to if (u == owner) "owner" else "member", "created_at" to createdAt)
    on("POST user/v1/group/create") {
        val name = s("name").orEmpty().trim()
        when {
            me.group != null -> fail(1042, "already in a group")
            name.isEmpty() -> fail(1040, "name required")
            else -> {
                val g = Group("g${next()}", name, s("description").orEmpty(), s("avatar").orEmpty(), me, now())
                g.members[me] = now()
                groups[g.id] = g
                me.group = g
                ok(g.info(me))
            }
        }
    }
    on("GET user/v1/group/my") { ok(mapOf("in_group" to (me.group != null), "group" to me.group?.info(me))) }
    on("GET user/v1/group/members/*") {
        val g = groups[param] ?: return@on fail(1045, "group not found")
        if (me !in g.members) return@on fail(1043, "not in this group")
        ok(mapOf("group_id" to g.id, "total" to g.members.size, "members" to g.members.map { (m, at) ->
            mapOf("user_id" to m.id, "nickname" to m.name, "avatar" to m.avatar, "role" to if (m == g.owner) "owner" else "member", "joined_at" to at) }))
    }

    // Coins a member sends to the group owner wait for the owner to accept or reject them.
    val transfers = LinkedHashMap<String, MutableMap<String, Any?>>()
    on("POST api/coin/transfer/create") {
        val g = me.group
        val amount = i("amount")
        val localId = s("localId").orEmpty()
        // The app books a GROUP_TRANSFER debit before it creates the transfer (and a refund when one
        // is turned down), so the coins it holds for transfers are the synced balance plus those
        // debits, less what its pending and accepted transfers already carry.
        val held = me.records.values.filter { it.str("source") == "GROUP_TRANSFER" && it["amount"].asLong < 0 || it.str("source") == "GROUP_TRANSFER_REFUND" }
            .sumOf { -it["amount"].asLong }
        val sent = transfers.values.filter { it["fromUserId"] == me.id && it["status"] != "REJECTED" }.sumOf { it["amount"] as Long }
        transfers.values.firstOrNull { it["localId"] == localId && it["fromUserId"] == me.id }?.let { return@on ok(it) }
        when {
            localId.isEmpty() -> fail(1040, "localId required")
            amount <= 0 -> fail(1041, "invalid amount")
            g == null -> fail(1043, "not in a group")
            g.id !in groups -> fail(1045, "group not found")
            g.owner == me -> fail(1044, "the owner cannot send coins")
            me.balance() + held - sent < amount -> fail(1046, "insufficient balance")
            else -> {
                val t = mutableMapOf<String, Any?>("transferId" to "t${next()}", "groupId" to g.id, "fromUserId" to me.id,
                    "toUserId" to g.owner.id, "amount" to amount, "value" to d("value"), "remark" to s("remark").orEmpty(),
                    "status" to "PENDING", "createdAt" to now(), "handledAt" to 0L, "localId" to localId)
                transfers[t["transferId"] as String] = t
                ok(t)
            }
        }
    }
    on("GET api/coin/transfer/pending") { ok(mapOf("transfers" to transfers.values.filter { it["toUserId"] == me.id && it["status"] == "PENDING" })) }
    on("GET api/coin/transfer/sent") {
        ok(mapOf("transfers" to transfers.values.filter { it["fromUserId"] == me.id && (s("status") == null || it["status"] == s("status")) }))
    }
    for ((action, status) in listOf("accept" to "ACCEPTED", "reject" to "REJECTED")) on("POST api/coin/transfer/$action") {
        val t = transfers[s("transferId")]?.takeIf { it["toUserId"] == me.id } ?: return@on fail(1040, "transfer not found")
        if (t["status"] != "PENDING") return@on fail(1040, "transfer already handled")
        t["status"] = status
        t["handledAt"] = now()
        ok(t)
    }

    // Group invites arrive as GROUP_INVITE messages in the recipient's inbox.
    on("POST api/message/group/invite") {
        val g = groups[s("groupId")]
        val to = userOf(s("recipientDeviceId"))
        when {
            g == null -> fail(7040, "group not found")
            g.owner != me -> fail(7042, "only the group owner can invite")
            to == null -> fail(7043, "recipient not found")
            to.group != null -> fail(7044, "recipient is already in a group")
            to.inbox.any { it["groupId"] == g.id && it["inviteStatus"] == "PENDING" } -> fail(7049, "an invite is already pending")
            else -> {
                val m = mutableMapOf<String, Any?>("messageId" to "m${next()}", "title" to (s("title") ?: "Family invitation"),
                    "senderName" to me.name, "content" to (s("content") ?: "${me.name} invites you to join the family ${g.name}"),
                    "createdAt" to now(), "isRead" to false, "msgType" to "GROUP_INVITE", "inviteStatus" to "PENDING", "groupId" to g.id)
                to.inbox += m
                ok(mapOf("messageId" to m["messageId"], "createdAt" to m["createdAt"]))
            }
        }
    }
    for ((action, status) in listOf("accept" to "ACCEPTED", "reject" to "REJECTED")) on("POST api/message/group/invite/$action") {
        val m = me.inbox.firstOrNull { it["messageId"] == s("messageId") && it["msgType"] == "GROUP_INVITE" } ?: return@on fail(7040, "invite not found")
        val g = groups[m["groupId"]]
        when {
            m["inviteStatus"] != "PENDING" -> fail(7049, "invite already answered")
            status == "ACCEPTED" && me.group != null -> fail(7044, "already in a group")
            else -> {
                if (status == "ACCEPTED") { g!!.members[me] = now(); me.group = g }
                m["inviteStatus"] = status
                m["isRead"] = true
                ok(mapOf("messageId" to m["messageId"], "status" to status, "groupId" to g?.id, "joined" to (status == "ACCEPTED")))
            }
        }
    }

    on("GET api/message/list") { ok(paged(me.inbox.reversed(), i("page"), i("pageSize"), "messages")) }
    on("GET api/message/detail/*") {
        val m = me.inbox.firstOrNull { it["messageId"] == param } ?: return@on fail(404, "message not found")
        m["isRead"] = true
        ok(m)
    }
    on("GET api/message/unread-count") { ok(mapOf("unread" to me.inbox.count { it["isRead"] == false })) }
    on("POST api/message/read") {
        me.inbox.filter { s("isAllRead") == "true" || it["messageId"] == s("messageId") }.forEach { it["isRead"] = true }
        ok()
    }
    on("POST api/message/delete") { if (me.inbox.removeIf { it["messageId"] == s("messageId") }) ok() else fail(404, "message not found") }

    // Community: images go to a signed upload URL; posts wait for review, which a post passes
    // on the next read when it shows at least one image.
    on("POST api/community/image/presign") {
        val type = s("contentType").orEmpty()
        if (!type.startsWith("image/")) return@on fail(400, "only images can be uploaded")
        if (i("size") > 10 shl 20) return@on fail(413, "image larger than 10 MB")
        val key = "c${UUID.randomUUID()}.${s("ext").orEmpty().trimStart('.')}"
        files[key] = type to ByteArray(0)
        ok(mapOf("uploadUrl" to "${url}upload/$key", "method" to "PUT", "headers" to mapOf("Content-Type" to type),
            "objectKey" to key, "cdnUrl" to "${url}files/$key", "expiresIn" to 300))
    }
    val posts = ArrayList<MutableMap<String, Any?>>()
    fun review() = posts.filter { it["status"] == "PENDING" }.forEach {
        val shown = (it["images"] as List<*>).isNotEmpty()
        it["status"] = if (shown) "APPROVED" else "REJECTED"
        it["rejectReason"] = if (shown) null else "a post needs at least one image"
        it["reviewedAt"] = now()
    }
    on("POST api/community/post/create") {
        val images = json.getAsJsonArray("images")?.map { if (it.isJsonObject) it else JsonObject().apply { addProperty("url", it.asString) } }.orEmpty()
        val content = s("content", "caption").orEmpty()
        if (content.isBlank() && images.isEmpty()) return@on fail(400, "empty post")
        val post = mutableMapOf<String, Any?>("postId" to "p${next()}", "userId" to me.id, "authorName" to me.name,
            "title" to s("title").orEmpty(), "content" to content, "images" to images, "tags" to json["tags"],
            "status" to "PENDING", "rejectReason" to null, "reviewedAt" to 0L, "createdAt" to now())
        posts += post
        ok(mapOf("postId" to post["postId"], "status" to "PENDING", "createdAt" to post["createdAt"]))
    }
    on("GET api/community/post/feed") { review(); ok(paged(posts.filter { it["status"] == "APPROVED" }.reversed(), i("page"), i("pageSize"), "posts")) }
    on("GET api/community/post/mine") {
        review()
        val mine = posts.filter { it["userId"] == me.id && (s("status") == null || it["status"] == s("status")) }.reversed()
        ok(paged(mine, s("page")?.toLong() ?: 1, s("pageSize")?.toLong() ?: 50, "posts"))
    }
    on("GET api/community/post/detail/*") { review(); posts.firstOrNull { it["postId"] == param }?.let { ok(it) } ?: fail(404, "post not found") }
}
