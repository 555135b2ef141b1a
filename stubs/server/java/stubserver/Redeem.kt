// Stand-in for the app's backend server (see StubServer.kt): cash-out (beneficiaries, transfers,
// their status and orders, in the payout provider's flat statusCode replies) and friend invites.
package stubserver

internal fun StubServer.redeemRoutes() {
    val benes = HashMap<String, Map<String, String>>()
    val orders = LinkedHashMap<String, MutableMap<String, Any?>>()
    val ifsc = Regex("^[A-Z]{4}0[A-Z0-9]{6}$")
    val account = Regex("^\\d{9,18}$")
    val vpa = Regex("^[\\w.-]{2,}@[A-Za-z]{2,}$")
    fun flat(statusCode: Int, message: String, errCode: String? = null, extra: Map<String, Any?> = emptyMap()) =
        mapOf("statusCode" to statusCode, "message" to message, "code" to (errCode ?: "SUCCESS"), "des" to message, "errCode" to errCode) + extra
    fun Req.bene() = mapOf("beneficiaryName" to s("beneficiaryName").orEmpty().trim(), "bankAccountNumber" to s("bankAccountNumber").orEmpty(),
        "bankIfsc" to s("bankIfsc").orEmpty().uppercase(), "vpa" to s("vpa").orEmpty())
    fun invalid(b: Map<String, String>) = when {
        b["beneficiaryName"]!!.isEmpty() -> "beneficiary_name_invalid"
        b["vpa"]!!.isNotEmpty() -> if (vpa.matches(b["vpa"]!!)) null else "vpa_invalid"
        !account.matches(b["bankAccountNumber"]!!) -> "bank_account_number_invalid"
        !ifsc.matches(b["bankIfsc"]!!) -> "bank_ifsc_invalid"
        else -> null
    }
    fun taken(id: String, b: Map<String, String>) = benes.any { (other, o) ->
        other != id && (if (b["vpa"]!!.isNotEmpty()) o["vpa"] == b["vpa"] else o["bankAccountNumber"] == b["bankAccountNumber"] && o["bankIfsc"] == b["bankIfsc"]) }

    on("POST api/cashfree/v2/beneficiary", open = true) {
        val id = s("beneId", "beneficiaryId").orEmpty()
        val b = bene()
        val error = invalid(b) ?: if (taken(id, b)) "beneficiary_already_exists" else null
        when {
            id in benes -> flat(10, "beneficiary already registered", extra = benes[id]!!)
            id.isEmpty() || error != null -> flat(11, "beneficiary rejected", error ?: "bene_id_invalid")
            else -> { benes[id] = b; flat(13, "beneficiary added", extra = b) }
        }
    }
    on("POST api/cashfree/v2/beneficiary/update", open = true) {
        val id = s("beneId", "beneficiaryId").orEmpty()
        val b = bene()
        val error = if (id !in benes) "beneficiary_not_found" else invalid(b) ?: if (taken(id, b)) "beneficiary_already_exists" else null
        if (error != null) flat(11, "beneficiary rejected", error) else { benes[id] = b; flat(14, "beneficiary updated", extra = b) }
    }

    val statusNames = mapOf(3 to "success", 4 to "pending", 5 to "failed", 6 to "failed", 7 to "failed")
    on("POST api/cashfree/v2/transfer", open = true) {
        val uid = s("unique_identification", "uniqueIdentification").orEmpty()
        val amount = s("transferAmount", "amount")?.toDoubleOrNull()?.toInt()
        val option = config.asJsonObject.objects("india_2").firstOrNull { it["Number"].asInt == amount }
        val u = user ?: userOf(s("userId"))
        val paid = u?.records?.values?.any { it.str("sourceId") == uid } ?: true
        val (status, error) = when {
            uid in orders -> return@on flat(1, "duplicate transfer", "duplicate_transfer", mapOf("unique_identification" to uid))
            uid.isEmpty() || option == null -> 6 to "invalid_amount"
            s("beneId", "beneficiaryId") !in benes -> 5 to "beneficiary_not_found"
            !paid && u!!.balance() < option["ConsDiamond"].asInt -> 5 to "insufficient_balance"
            else -> 4 to null
        }
        val message = error ?: "transfer accepted"
        if (error == null) orders[uid] = mutableMapOf("id" to next(), "cardId" to s("cardId"), "unique_identification" to uid,
            "amount" to amount.toString(), "statusCode" to status, "status" to statusNames[status], "message" to message,
            "isSandbox" to (s("isSandbox") == "true"), "createdAt" to now(), "beneId" to s("beneId", "beneficiaryId"), "userId" to u?.id)
        flat(status, message, error, mapOf("unique_identification" to uid))
    }
    // A pending transfer is paid out by the time it is next polled.
    on("GET api/cashfree/transfer/status", open = true) {
        val uid = s("unique_identification").orEmpty()
        val order = orders[uid] ?: return@on flat(0, "transfer not found", "transfer_not_found", mapOf("unique_identification" to uid))
        if (order["statusCode"] == 4) { order["statusCode"] = 3; order["status"] = "success"; order["message"] = "transfer paid" }
        flat(order["statusCode"] as Int, order["message"] as String, null, mapOf("unique_identification" to uid))
    }
    on("GET api/cashfree/orders") {
        val mine = orders.values.filter { it["beneId"] == s("beneId") }.reversed()
        ok(paged(mine, i("page"), s("pageSize")?.toLong() ?: 50, "items"))
    }

    // Friend invites: the first bind wins; an invitee counts for the inviter once it completes.
    on("POST invite/bind", open = true) {
        val device = s("device_id").orEmpty()
        val inviter = s("inviter_id").orEmpty()
        val existing = invites[device]
        when {
            existing != null -> mapOf("code" to 1, "msg" to "already bound", "inviter_id" to existing.inviter)
            // A refusal is an HTTP error: the app shows its status line's reason ("Not Found", "Bad Request").
            userOf(inviter) == null -> Reply(404, fail(404, "unknown invite code"))
            device.isEmpty() || userOf(inviter) == userOf(device) -> Reply(400, fail(400, "invalid invite code"))
            else -> { invites[device] = Invite(inviter); mapOf("code" to 0, "msg" to "bound", "inviter_id" to inviter) }
        }
    }
    on("GET invite/stats", open = true) {
        val me = userOf(s("device_id"))
        val mine = invites.values.filter { it.inviter == s("device_id") || me != null && userOf(it.inviter) == me }
        mapOf("code" to 0, "msg" to "success", "completed" to mine.count { it.completed })
    }
    on("POST invite/complete", open = true) {
        val invite = invites[s("device_id")] ?: return@on mapOf("code" to 1, "msg" to "not invited")
        invite.completed = true
        mapOf("code" to 0, "msg" to "success")
    }
}
