/*
 * Carries the List<RewardRule> type so Gson can parse the cached rule JSON.
 */
package app.tasks3

import com.google.gson.reflect.TypeToken

class RewardRuleListType : TypeToken<List<RewardRule>>()
