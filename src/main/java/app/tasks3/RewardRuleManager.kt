/*
 * Picks a reward amount for a task from a list of point-range rules. The list comes from JSON
 * cached in default shared preferences. It falls back to the built-in defaults when that cache is
 * missing, unreadable or empty. Both calulateReward and rollMinReward use the first rule whose
 * inclusive range holds the given total, or the last rule if none does. calulateReward either
 * picks a random value between the rule's bounds or derives an amount from a stored ad revenue
 * figure, then applies a floor.
 */
package app.tasks3

import android.content.Context
import android.preference.PreferenceManager
import com.android.log.LogManager
import com.google.gson.Gson
import com.hs.steps.MyApplication
import java.util.Random
import kotlin.math.max
import kotlin.math.min

/** 奖励规则管理（本地缓存规则，缺省用默认规则 + 随机数保底） */
object RewardRuleManager {

    /**
     * The ranges run without gaps from 0 up to Int.MAX_VALUE. Rules up to 400 are not ecpm and pay
     * 200..250, while later ones take the revenue path with maxNumber 500.
     */
    val defaultRules = listOf(
        RewardRule(0,      0,       200, 250, 200, 2, 10, false, false, 0.00, 0.000, 5, "a"),
        RewardRule(1,      200,     200, 250, 200, 2, 10, false, false, 0.00, 0.000, 5, "b"),
        RewardRule(201,    400,     200, 250, 200, 2, 10, false, false, 0.00, 0.000, 5, "c"),
        RewardRule(401,    2000,    50, 70, 500, 2, 10, true, true,  0.40, 0.45,  5, "d"),
        RewardRule(2001,   10000,   50, 70, 500, 2, 10, true, true,  0.40, 0.45,  5, "e"),
        RewardRule(10001,  20000,   50, 70, 500, 2, 10, true, true,  0.40, 0.45,  5, "e"),
        RewardRule(20001,  30000,   50,    70,  500,   2,    10,   true,  true, 0.40, 0.45,  5, "f"),
        RewardRule(30001,  50000,   50,    70,  500,   2,    10,   true,  true, 0.50, 0.45,  5, "g"),
        RewardRule(50001,  100000,  50,    70,  500,   2,    10,   true,  true, 0.50, 0.45,  5, "h"),
        RewardRule(100001, 200000,  50,    70,  500,   2,    10,   true,  true, 0.60, 0.45,  5, "i"),
        RewardRule(200001, 500000,  50,    70,  500,   2,    10,   true,  true, 0.60, 0.45,  5, "j"),
        RewardRule(500001, 1000000, 50,    70,  500,   2,    10,   true,  true, 0.60, 0.45,  5, "k"),
        RewardRule(1000001, 5000000, 50,   70,  500,   2,    10,   true,  true, 0.60, 0.45,  5, "l"),
        RewardRule(5000001, Int.MAX_VALUE,  50,    70,  500,   2,    10,   true,  true, 0.60, 0.45,  5, "m"),
    )

    /** 奖励保底底线（null 时按 10） */
    @Volatile
    var minRewardFloor: Int? = null

    /** 从本地缓存加载规则列表 */
    var rules: ArrayList<RewardRule> = loadFromCache() ?: ArrayList(defaultRules)

    /** 从本地缓存加载 */
    private fun loadFromCache(): ArrayList<RewardRule>? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)
        val json = prefs.getString("reward_rules", null)
        if (json == null) {
            LogManager.d("RewardRuleManager", "loadFromCache: 无缓存，使用默认值")
            return null
        }
        return try {
            val type = RewardRuleListType().type
            // An empty cached list becomes null so the defaults are used, and any exception while
            // parsing lands in the catch below.
            val rs = ArrayList(Gson().fromJson<List<RewardRule>>(json, type)).takeIf { it.isNotEmpty() }
            val size = rs?.size
            val joinToString = rs?.joinToString("\n")
            LogManager.d(
                "RewardRuleManager",
                "loadFromCache: 读取成功，共" + size + "条" + "\n" + joinToString
            )

            rs
        } catch (e: Exception) {
            LogManager.d("RewardRuleManager", "loadFromCache: 解析失败，使用默认值: " + e.message)
            null
        }
    }

    /**
     * 计算奖励：按 total 匹配规则；
     * ecpm 规则按广告营收折算，否则在 rewardMin~rewardMax 间随机；
     * 结果不低于 minRewardFloor（缺省 10），仍 ≤0 时取任务自身区间随机值
     */
    fun calulateReward(total: Int, task: UserTask): Int {
        // A total that no range matches, such as a negative one, uses the last rule; for example,
        // 450 matches the 401..2000 rule.
        val rule = rules.firstOrNull { total in it.minPoints..it.maxPoints } ?: rules.last()
        val floor = minRewardFloor ?: 10  //floor=最低为多少
        LogManager.d("RewardRule", "isEcpm:" + rule.isEcpm)
        var reward = if(rule.isEcpm){//广告
            // The revenue is stored as a double's raw bits inside a long, with 0.002 as the
            // default when the key is absent.
            val current = Double.fromBits(
                MyApplication.appContext.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE)
                    .getLong("current_revenue", 0.002.toBits())
            )
            // Worked trace: current 0.01 gives a balance of about 900, and keeping 0.6 of it for
            // giveMeMoney 0.40 gives about 540. That is capped at 500 and halved to 250, which
            // lies between minNumber2 and maxNumber and is returned as is.
            val balance = current * 90_000
            var prediv = (balance * (1 - rule.giveMeMoney)).toInt() //自己能留多少钱
            prediv = min(prediv, rule.maxNumber) //最大多少钱
            val ecpmReward = prediv / 2

            //距上次记录营收已超过8小时(28800000毫秒)或从未记录时，最低给30~50的奖励
            var isSparse = false
            val installTime = MyApplication.appContext.getSharedPreferences("ad_revenue_prefs", Context.MODE_PRIVATE).getLong("last_record_time", 0L)
            val elapsed = System.currentTimeMillis() - installTime
            if (installTime == 0L || elapsed >= 28800000L) {
                 isSparse = true
            }
            // This yields 30 to 50 inclusive and is used only when sparse, to lift a smaller
            // ecpmReward.
            var runBest = Random().nextInt(21) + 30 + 0;
            val boosted = if (isSparse) max(ecpmReward, runBest) else ecpmReward

            LogManager.d("RewardRule", "current:$current preDiv:$prediv ecpmReward:$ecpmReward idle:$isSparse boosted:$boosted")

            if (boosted >= rule.maxNumber) {
                rule.maxNumber  //达到最高值，按最高值给
            } else if (boosted < rule.minNumber2) {
                rule.minNumber + Random().nextInt(rule.minNumber2 - rule.minNumber + 1)//未达到最高值也未达到最小值，根据规则随机给
            } else {
                boosted
            }
        }else{
            val  range = rule.rewardMax - rule.rewardMin;
            // Both bounds are inclusive, so 200 and 250 give a value in 200..250.
            if (range  != 0) rule.rewardMin + Random().nextInt(range + 1) else rule.rewardMin
        }
        // With the default floor of 10 the reward is at least 10, so the task fallback below runs
        // only when minRewardFloor is set to 0 or less.
        reward = max(reward, floor)

        // 无本轮奖励时，从任务自身奖励区间取随机值
        if (reward <= 0) {
            reward = (if (task.baseRewardMax != task.baseRewardMin)
                task.baseRewardMin + Random().nextInt(task.baseRewardMax - task.baseRewardMin + 1)
            else task.baseRewardMin).coerceAtLeast(minRewardFloor ?: 10)
        }

        return reward;
    }

    /**
     * 在 minNumber~minNumber2 间随机取一个
     */
    fun rollMinReward(total: Int): Int {
        // This uses the same rule lookup as calulateReward. If minNumber2 is below minNumber the
        // result is minNumber, otherwise the defaults give 2..10 inclusive.
        val rule = rules.firstOrNull { total in it.minPoints..it.maxPoints } ?: rules.last()
        val lo = rule.minNumber
        val hi = rule.minNumber2.coerceAtLeast(lo)
        return if (hi > lo) lo + Random().nextInt(hi - lo + 1) else lo
    }

}
