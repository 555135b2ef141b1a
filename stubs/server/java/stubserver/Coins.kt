// Stand-in for the app's backend server (see StubServer.kt): the coin ledger the app uploads,
// server grants, coin history, the task centre (task/api/*), the ranking and the AI health analysis.
package stubserver

import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.roundToInt

internal fun StubServer.coinRoutes() {
    on("POST api/coin/record/batch") {
        val results = json.objects("records").map { r ->
            val id = r.str("localId")
            val status = when {
                id.isNullOrEmpty() || r.str("type") !in setOf("EARN", "SPEND") -> "failed"
                id in me.records -> "duplicated"
                else -> {
                    r.addProperty("record_id", "r${next()}")
                    me.records[id] = r
                    r.str("grantId")?.let { g -> me.grants.removeIf { it["grantId"] == g } }
                    "inserted"
                }
            }
            mapOf("localId" to id, "status" to status, "recordId" to id?.let { me.records[it]?.str("record_id") })
        }
        val count = { status: String -> results.count { it["status"] == status } }
        ok(mapOf("totalReceived" to results.size, "inserted" to count("inserted"), "duplicated" to count("duplicated"),
            "failed" to count("failed"), "results" to results))
    }
    on("GET api/coin/grants/pending") { ok(mapOf("grants" to me.grants)) }
    on("GET api/coin/history") {
        val records = me.records.values.sortedByDescending { it["timestamp"].asLong }
            .map { r -> r.deepCopy().apply { add("claim_type", remove("claimType")) } }
        ok(paged(records, i("page"), i("page_size"), "records"))
    }

    val tasks = data("tasks.json").asJsonObject
    val allTasks = tasks.objects("moduleList").flatMap { it.objects("taskList") }
    fun Req.today() = LocalDate.now(runCatching { ZoneId.of(s("timeZone")) }.getOrDefault(ZoneId.systemDefault()))
    fun User.streakOn(day: LocalDate) = if (signDay == day || signDay == day.minusDays(1)) streak else 0
    on("POST task/api/api.TaskApi/taskInfo") {
        val day = today()
        val info = tasks.deepCopy()
        for (t in info.objects("moduleList").flatMap { it.objects("taskList") }) {
            t.addProperty("finishedNumber", me.taskCounts["${t.str("id")}|$day"] ?: 0)
            if (t.str("eventTaskName") == "check_in") t.addProperty("continuousSignDay", me.streakOn(day))
        }
        env(200, "success", info)
    }
    on("POST task/api/api.TaskApi/finishTask") {
        val day = today()
        val task = allTasks.firstOrNull { it.str("id") == s("taskId") } ?: return@on env(404, "task not found", null)
        val key = "${s("taskId")}|$day"
        val done = (me.taskCounts[key] ?: 0) + 1
        val limit = task["finishNumber"].asInt
        if (done > limit) return@on env(409, "task already finished today", null)
        me.taskCounts[key] = done
        var point = task["point"].asInt
        var streak: Int? = null
        if (task.str("eventTaskName") == "check_in") {
            if (me.signDay != day) me.streak = if (me.signDay == day.minusDays(1)) me.streak + 1 else 1
            me.signDay = day
            streak = me.streak
            val extra = task.objects("signExtra")
            if (extra.isNotEmpty()) extra.firstOrNull { it["signNumber"].asInt == (me.streak - 1) % extra.size + 1 }?.let { point = it["point"].asInt }
        }
        env(200, "success", mapOf("point" to point, "finishNumber" to limit, "finishedNumber" to done,
            "isFinish" to if (done >= limit) 1 else 0, "continuousSignNumber" to streak))
    }
    val positions = data("positions.json")
    on("POST task/api/api.TaskApi/getOperationPositionList") {
        env(200, "success", positions.deepCopy().apply { asJsonArray.flatMap { it.asJsonObject.objects("list") }
            .forEach { i -> i.str("img")?.takeIf { it.isNotEmpty() && !it.startsWith("http") }?.let { i.addProperty("img", url + it) } } })
    }

    // Ranking by the value of the coins each user has earned, in hundredths.
    fun User.score() = (records.values.filter { it["amount"].asInt > 0 }.sumOf { it["adValue"]?.asDouble ?: 0.0 } * 100).roundToInt()
    on("GET rank/leaderboard") {
        val ranked = users.filter { it.records.isNotEmpty() }.sortedByDescending { it.score() }
        ok(mapOf("top_rank" to ranked.take(50).mapIndexed { i, u -> mapOf("rank" to i + 1, "name" to u.name, "score" to u.score(), "avatar" to u.avatar) },
            "rank" to ranked.indexOf(me) + 1, "score" to me.score()))
    }

    on("POST ai/health/analyze") {
        val steps = i("steps"); val minutes = i("time_seconds") / 60; val water = i("water")
        val tips = ArrayList<Map<String, String>>()
        if (steps < 5000) tips += tip("Walk more", "You walked $steps steps. Add a 20-minute walk to reach at least 5,000 steps.")
        else if (steps < 10000) tips += tip("Almost there", "${10000 - steps} more steps would reach the 10,000-step goal.")
        if (minutes < 30) tips += tip("Stay active longer", "You were active $minutes minutes; aim for 30 minutes a day.")
        if (water < 1500) tips += tip("Drink more water", "You drank $water ml; aim for 1,500 to 2,000 ml a day.")
        if (tips.isEmpty()) tips += tip("Keep it up", "Steps, activity and water all met their goals on ${s("date")}.")
        ok(mapOf(
            "summary_steps" to "$steps steps on ${s("date")}, ${steps * 100 / 10000}% of the 10,000-step goal",
            "summary_time" to "$minutes minutes active",
            "summary_water" to "$water ml of water",
            "recommendations" to tips))
    }
}

private fun tip(title: String, content: String) = mapOf("title" to title, "content" to content)

/** Gives a user coins the app picks up through the pending grants (what an operator would do). */
fun StubServer.grant(userId: Long, amount: Int, value: Double, reason: String) {
    users.first { it.id == userId }.grants += mapOf("grantId" to "g${next()}", "amount" to amount, "value" to value,
        "reason" to reason, "createdAt" to now())
}
