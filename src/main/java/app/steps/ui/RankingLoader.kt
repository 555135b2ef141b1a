/*
 * Suspending extension on RankingActivity that fetches the ranking and fills the podium, the list
 * and the user's own row. Only the call itself runs on Dispatchers.IO; the view updates run back
 * on the caller's context, which must be able to touch views. On success, top_rank feeds both the
 * podium and the list. When the server flag is false, only a toast is shown. When the call fails,
 * fixed sample names and scores are shown instead.
 */
package app.steps.ui

import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.community.rankListCall
import app.reward.ui.MultiTypeAdapter
import com.android.network.NetworkResult
import com.dalvetix.carbon.tracker.reward.R
import com.hs.steps.activity.RankingActivity
import com.hs.steps.model.RankingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载排行榜数据，读取 RankData（含 top_rank / rank / score）
 */
suspend fun RankingActivity.loadRanking() {
    // The result is matched below as Success, Error or Loading.
    val response = withContext(Dispatchers.IO) { NetworkResult.safeApiCall { rankListCall() } }

    when (response) {
        is NetworkResult.Success -> {
            val base = response.data
            // isSuccess is the server flag inside a transport-level success; a null data payload
            // with the flag true changes nothing and shows no toast.
            if (base.isSuccess) {
                base.data?.let { rankData ->
                    val top3 = rankData.top_rank

                    // 设置前三名样式
                    if (top3.size >= 3) {
                        // Reached only when top_rank has at least three entries; with fewer, the
                        // podium keeps its previous text and images.
                        binding.topName.text = top3[0].name
                        // Scores arrive in hundredths: 1234 becomes 12.34 after dividing by 100.0
                        // and formatting to two decimals in the default locale.
                        binding.topScore.text = "%.2f".format(top3[0].score / 100.0)
                        binding.topAvatar.setImageResource(RankingActivity.getAvatarResId(this, top3[0].avatar))

                        binding.secondName.text = top3[1].name
                        binding.secondScore.text = "%.2f".format(top3[1].score / 100.0)
                        binding.secondAvatar.setImageResource(RankingActivity.getAvatarResId(this, top3[1].avatar))

                        binding.thirdName.text = top3[2].name
                        binding.thirdScore.text = "%.2f".format(top3[2].score / 100.0)
                        binding.thirdAvatar.setImageResource(RankingActivity.getAvatarResId(this, top3[2].avatar))
                    }

                    // 列表展示前三名之后的剩余条目
                    val rankingList = top3.drop(3).map { item ->
                        RankingItem(
                            rank = item.rank,
                            username = item.name,
                            coupon = item.score.toDouble() / 100.0,
                            avatarRes = RankingActivity.getAvatarResId(this, item.avatar)
                        )
                    }

                    // The list holds top_rank entries from the fourth on, so 10 entries give 7
                    // rows, and 3 or fewer give an empty list.
                    val remainList = ArrayList(rankingList)

                    // A new layout manager and adapter are attached on every load, replacing
                    // earlier ones instead of updating them.
                    val layoutManager = LinearLayoutManager(this)
                    binding.rankList.layoutManager = layoutManager
                    binding.rankList.adapter = MultiTypeAdapter(remainList)

                    // 我的排名
                    val myRankParsed: Int = rankData.rank
                    // The user's rank and score come from the response, while the name and avatar
                    // come from the local user_profile preferences.
                    val myScore = rankData.score
                    val prefs = getSharedPreferences("user_profile", android.content.Context.MODE_PRIVATE)
                    // Missing keys fall back to My Account and ic_avatar_default.
                    val myName = prefs.getString("user_nickname", "My Account") ?: "My Account"
                    val myAvatarName = prefs.getString("selected_avatar_name", "ic_avatar_default") ?: "ic_avatar_default"

                    binding.myRank.text = myRankParsed.toString()
                    binding.myName.text = myName
                    binding.myScore.text = "%.2f".format(myScore.toDouble() / 100.0)
                    // getIdentifier returns 0 when no drawable has that name, so an unknown saved
                    // avatar name shows the default avatar.
                    val avatarResId = resources.getIdentifier(myAvatarName, "drawable", packageName)
                        .let { if (it == 0) R.drawable.ic_avatar_default else it }
                    binding.myAvatar.setImageResource(avatarResId)
                    Log.d("RankSuccess", "前三名已展示，列表展示剩余条数：${remainList.size}，总top_rank条数：${top3.size}")
                }
            } else {
                // Only the toast is shown, with empty text when msg is null, and no view changes.
                Toast.makeText(this, base.msg ?: "", Toast.LENGTH_SHORT).show()
            }
        }
        is NetworkResult.Error -> {
            Log.e("RankError", "获取排行榜失败：${response.message}", response.exception)
            // The podium names and scores, the list and the user's row get fixed sample values;
            // the avatars are left as they were.
            binding.topName.text = "walker0001"
            binding.topScore.text = "0.12"
            binding.secondName.text = "walker0002"
            binding.secondScore.text = "0.09"
            binding.thirdName.text = "walker0003"
            binding.thirdScore.text = "0.07"
            // No avatarRes is passed, so each row uses RankingItem's default value.
            val defaultList = arrayListOf(
                RankingItem(rank = 4, username = "walker0004", coupon = 0.06),
                RankingItem(rank = 5, username = "walker0005", coupon = 0.05),
                RankingItem(rank = 6, username = "walker0006", coupon = 0.05),
                RankingItem(rank = 7, username = "walker0007", coupon = 0.04),
                RankingItem(rank = 8, username = "walker0008", coupon = 0.04),
                RankingItem(rank = 9, username = "walker0009", coupon = 0.03),
                RankingItem(rank = 10, username = "walker0010", coupon = 0.02)
            )
            val layoutManager = LinearLayoutManager(this)
            binding.rankList.layoutManager = layoutManager
            binding.rankList.adapter = MultiTypeAdapter(defaultList)
            binding.myRank.text = "8"
            binding.myName.text = "my_walker"
            binding.myScore.text = "0.04"
        }
        // Loading needs no handling here.
        NetworkResult.Loading -> Unit
    }
}
