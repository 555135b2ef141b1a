// Stand-in for the app's backend server, which can't be had: a small HTTP server on the loopback
// that keeps in memory what the app sends and computes its answers from it, in the envelopes the
// app's models read. This file: start/stop, routing, requests, tokens, sign-in, profile, config.
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors

class StubServer private constructor(port: Int) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String get() = "http://127.0.0.1:${http.address.port}/"
    internal val gson = Gson()
    private val routes = HashMap<String, Req.() -> Any?>()
    private val open = HashSet<String>()

    internal val users = ArrayList<User>()
    internal val devices = HashMap<String, User>()
    private val sessions = HashMap<String, Pair<User, Long>>()
    private val refreshTokens = HashMap<String, Pair<User, Long>>()
    private val codes = HashMap<String, Pair<String, Long>>()
    /** The mail the server has sent: e-mail address to the last verification code. */
    val mail = HashMap<String, String>()
    /** Purchase tokens the store has confirmed to expire at (ms); the billing stand-in never pays. */
    val subscriptions = HashMap<String, Long>()
    var accessTtl = 172800L
    var refreshTtl = 2592000L
    internal val files = HashMap<String, Pair<String, ByteArray>>()
    internal val config = data("config.json")
    internal val invites = LinkedHashMap<String, Invite>()
    private var seq = 0L

    init {
        // Each exchange reads its request on a thread of its own, so a request whose body never
        // arrives holds up no other; the answers are computed one at a time.
        http.executor = Executors.newCachedThreadPool()
        http.createContext("/") { ex ->
            try { ex.setStreams(ex.requestBody.readBytes().inputStream(), null); synchronized(this) { handle(ex) } } finally { ex.close() }
        }
        accountRoutes(); coinRoutes(); redeemRoutes(); socialRoutes(); storeRoutes(); feedbackRoutes()
    }

    fun stop() = http.stop(0)

    internal fun on(key: String, open: Boolean = false, handler: Req.() -> Any?) {
        routes[key] = handler
        if (open) this.open += key
    }

    internal fun next() = ++seq
    internal fun now() = System.currentTimeMillis()
    internal fun ok(data: Any? = null) = env(0, "success", data)
    internal fun fail(code: Int, msg: String) = env(code, msg, null)
    internal fun env(code: Int, msg: String, data: Any?) = mapOf("code" to code, "msg" to msg, "message" to msg, "data" to data)
    internal fun data(name: String) = JsonParser.parseReader(StubServer::class.java.getResourceAsStream(name)!!.reader())
    internal fun userOf(key: String?) =
        users.firstOrNull { key != null && (it.id.toString() == key || it.uuid == key || it.email == key) } ?: devices[key]

    internal fun paged(list: List<Any?>, page: Long, size: Long, key: String): Map<String, Any?> {
        val p = maxOf(page, 1).toInt(); val n = maxOf(size, 1).toInt()
        return mapOf("total" to list.size, "page" to p, "pageSize" to n, "totalPages" to maxOf(1, (list.size + n - 1) / n),
            key to list.drop((p - 1) * n).take(n))
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        var key = "${ex.requestMethod} $path"
        var param = ""
        if (key !in routes) { param = path.substringAfterLast('/'); key = "${ex.requestMethod} ${path.substringBeforeLast('/')}/*" }
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = sessions[token]?.takeIf { it.second > now() }?.first
        val handler = routes[key]
        val reply = try {
            when {
                handler == null -> Reply(404, fail(404, "not found"))
                key !in open && user == null -> Reply(401, fail(401, "token missing or expired"))
                else -> Req(ex, param, user).handler().let { it as? Reply ?: Reply(200, it) }
            }
        } catch (e: RuntimeException) {
            Reply(400, fail(400, e.toString()))
        }
        val bytes = reply.body as? ByteArray ?: gson.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Issues a JWT-shaped access token whose payload carries userId, and a refresh token. */
    private fun issue(u: User): Map<String, Any?> {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val payload = gson.toJson(mapOf("userId" to u.id, "exp" to now() / 1000 + accessTtl))
        val access = listOf("""{"alg":"HS256","typ":"JWT"}""", payload, UUID.randomUUID().toString())
            .joinToString(".") { b64.encodeToString(it.toByteArray()) }
        val refresh = UUID.randomUUID().toString()
        sessions[access] = u to now() + accessTtl * 1000
        refreshTokens[refresh] = u to now() + refreshTtl * 1000
        return mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to accessTtl,
            "refresh_token_expires_in" to refreshTtl, "uuid" to u.uuid, "created_at" to u.createdAt / 1000,
            "user_profile" to mapOf("email" to u.email))
    }

    private fun accountRoutes() {
        val email = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        on("POST user/v1/visitorlogin", open = true) {
            val visitor = s("visitor_id") ?: return@on fail(400, "visitor_id required")
            ok(issue(devices.getOrPut(visitor) { User(next(), now()).also { users += it } }))
        }
        on("POST user/v1/refreshtoken", open = true) {
            val (u, until) = refreshTokens.remove(s("refresh_token")) ?: return@on fail(401, "invalid refresh token")
            if (until < now()) fail(401, "refresh token expired") else ok(issue(u))
        }
        on("POST user/v1/email/sendCode", open = true) {
            val to = s("email").orEmpty()
            val scene = s("scene") ?: "register"
            val sentAt = codes["$to|$scene"]?.second ?: 0
            when {
                !email.matches(to) -> fail(400, "invalid email")
                scene == "reset_password" && users.none { it.email == to } -> fail(1004, "email not registered")
                sentAt + 60_000 > now() -> fail(1005, "code sent too often, try again later")
                else -> {
                    val code = "%06d".format((0..999_999).random())
                    codes["$to|$scene"] = code to now()
                    mail[to] = code
                    println("stub server: mail to $to: code $code")
                    ok(mapOf("expire_in" to 600, "cooldown" to 60))
                }
            }
        }
        on("POST user/v1/email/resetPassword", open = true) {
            val to = s("email")
            val code = codes["$to|reset_password"]
            val password = s("new_password").orEmpty()
            when {
                code == null || code.first != s("code") || code.second + 600_000 < now() -> fail(1006, "invalid or expired code")
                password.length < 6 -> fail(1007, "password too short")
                else -> { codes.remove("$to|reset_password"); users.first { it.email == to }.password = password; ok() }
            }
        }
        on("POST user/v1/email/login", open = true) {
            val u = users.firstOrNull { it.email == s("email") && it.password != null && it.password == s("password") }
                ?: return@on fail(1001, "wrong email or password")
            s("device_id")?.let { devices[it] = u }
            ok(issue(u))
        }
        on("POST user/v1/email/bindMarketing") {
            val to = s("email").orEmpty()
            when {
                !email.matches(to) -> fail(400, "invalid email")
                me.email != null -> fail(1002, "email already bound")
                users.any { it.email == to } -> fail(1003, "email belongs to another account")
                else -> { me.email = to; ok() }
            }
        }
        on("GET user/v1/profile") { ok(mapOf("avatar" to me.avatar, "name" to me.name)) }
        on("POST user/v1/profile") {
            val name = s("name").orEmpty().trim()
            if (name.isEmpty()) return@on fail(400, "name required")
            me.name = name
            me.avatar = s("avatar") ?: me.avatar
            ok()
        }
        on("POST user/v1/ad/counts") { me.adCounts = json; ok() }
        on("GET user/v1/ad/counts") {
            val c = me.adCounts.deepCopy()
            val n = { k: String -> c[k]?.asInt ?: 0 }
            for (k in listOf("interstitial", "reward")) for (s in listOf("fill", "request", "reward", "show")) c.addProperty("${k}_${s}_count", n("${k}_${s}_count"))
            c.addProperty("interstitial_count", n("interstitial_show_count"))
            c.addProperty("video_count", n("reward_show_count"))
            ok(c)
        }
        on("POST account/v1/deletion/request") {
            if (s("confirm_text") != "DELETE") return@on fail(400, "confirm_text must be DELETE")
            me.deletionRequest = s("reason").orEmpty() to now()
            ok()
        }
        on("POST api/payment/google/subscription/verify") {
            val token = s("purchaseToken").orEmpty()
            val expiry = subscriptions[token]
            val valid = expiry != null && expiry > now()
            me.purchaseTokens += token
            ok(mapOf("productId" to s("productId"), "purchaseToken" to token, "valid" to valid,
                "subscriptionState" to when { valid -> "SUBSCRIPTION_STATE_ACTIVE"; expiry != null -> "SUBSCRIPTION_STATE_EXPIRED"; else -> "SUBSCRIPTION_STATE_UNSPECIFIED" },
                "acknowledged" to valid, "autoRenewing" to valid, "startTime" to 0, "expiryTime" to (expiry ?: 0),
                "latestOrderId" to "", "linkedPurchaseToken" to "", "testPurchase" to false))
        }
        val devicesSeen = HashMap<String, JsonObject>()
        on("POST lightapi/v3/app/dallavik/init", open = true) {
            json.getAsJsonObject("common")?.let { devicesSeen[it.str("device_id").orEmpty()] = it }
            mapOf("code" to 0, "message" to "success", "configs" to config)
        }
        on("POST at/match", open = true) {
            val device = userOf(s("deviceId"))
            val invite = invites[s("deviceId")] ?: invites.entries.firstOrNull { device != null && userOf(it.key) == device }?.value
            ok(mapOf("attributed" to (invite != null), "channel" to if (invite != null) "invite" else "organic",
                "campaign" to invite?.inviter, "code" to invite?.inviter))
        }
        on("PUT upload/*", open = true) {
            val type = files[param]?.first ?: return@on Reply(403, fail(403, "no upload was signed for $param"))
            files[param] = type to bytes
            Reply(200, ByteArray(0))
        }
        on("GET files/*", open = true) {
            files[param]?.takeIf { it.second.isNotEmpty() }?.let { (type, bytes) -> Reply(200, bytes, type) }
                ?: StubServer::class.java.getResourceAsStream("files/$param")?.use { Reply(200, it.readBytes(), "image/png") }
                ?: Reply(404, fail(404, "not found"))
        }
    }

    companion object {
        @JvmStatic @JvmOverloads
        fun start(port: Int = 0) = StubServer(port).also { it.http.start() }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: System.getenv("PORT")?.toInt() ?: 8080)
            println("stub server listening at ${server.url}")
        }
    }
}

class User(val id: Long, val createdAt: Long) {
    val uuid = UUID.randomUUID().toString()
    var email: String? = null
    var password: String? = null
    var name = "User $id"
    var avatar = "0"
    var adCounts = JsonObject()
    var deletionRequest: Pair<String, Long>? = null
    val purchaseTokens = HashSet<String>()
    val records = LinkedHashMap<String, JsonObject>()
    val grants = ArrayList<Map<String, Any?>>()
    val taskCounts = HashMap<String, Int>()
    var signDay: java.time.LocalDate? = null
    var streak = 0
    val owned = LinkedHashMap<String, Long>()
    val inbox = ArrayList<MutableMap<String, Any?>>()
    var group: Group? = null
    val feedback = ArrayList<Feedback>()

    fun balance() = records.values.lastOrNull()?.get("balanceAfter")?.asInt ?: 0
}

class Invite(val inviter: String, var completed: Boolean = false)

class Reply(val status: Int, val body: Any?, val type: String = "application/json; charset=utf-8")

class Req(ex: HttpExchange, val param: String, val user: User?) {
    val bytes: ByteArray = ex.requestBody.readBytes()
    private val text = String(bytes)
    val json: JsonObject = if (text.trimStart().startsWith("{")) JsonParser.parseString(text).asJsonObject else JsonObject()
    private val fields = form(ex.requestURI.rawQuery) +
        if (ex.requestHeaders.getFirst("Content-Type").orEmpty().contains("form-urlencoded")) form(text) else emptyMap()
    val me: User get() = user!!

    /** The first of the given keys the JSON body, form or query holds. */
    fun s(vararg keys: String) = keys.firstNotNullOfOrNull { json.str(it) ?: fields[it] }
    fun i(vararg keys: String) = s(*keys)?.toDoubleOrNull()?.toLong() ?: 0L
    fun d(vararg keys: String) = s(*keys)?.toDoubleOrNull() ?: 0.0

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}

fun JsonObject.str(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString
fun JsonObject.objects(key: String): List<JsonObject> = (get(key) as? JsonArray)?.map { it.asJsonObject }.orEmpty()
