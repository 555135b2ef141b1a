package com.android.config

import com.google.gson.annotations.SerializedName

/**
 * Remote config payloads returned by backend.
 */
data class RemoteConfigs(
    @SerializedName("india_2")
    val redeemOptions: List<ServerRedeemOption>?,
    @SerializedName("output_2")
    val rewardRules: List<ServerRewardRule>?,
    @SerializedName("ad_units")
    val adUnits: List<ServerAdUnit>?,
    @SerializedName("invite_rewards")
    val inviteRewards: List<ServerInviteReward>?,
    @SerializedName("InviteRward")
    val inviteRewardPerInvite: Int?,
    @SerializedName("Invitation")
    val inviteAdThreshold: Double?,
    @SerializedName("LuckyMax")
    val luckyMax: Int?,
    /** Social links */
    @SerializedName("social_media_tg")
    val socialMediaTg: String?,
    @SerializedName("social_media_discord")
    val socialMediaDiscord: String?,
    @SerializedName("social_media_whatsapp")
    val socialMediaWhatsapp: String?,
    @SerializedName("social_media_youtube")
    val socialMediaYoutube: String?,
    @SerializedName("card_id_refresh_on")
    val cardIdRefreshOn: Boolean?,
    @SerializedName("tk_profile")
    val tkProfile: Boolean?,
    @SerializedName("tk_checkin")
    val tkCheckin: Boolean?,
    @SerializedName("tk_email")
    val tkEmail: Boolean?,
    @SerializedName("tk_goal")
    val tkGoal: Boolean?,
    @SerializedName("latest_version")
    val latestVersion: Long?,
    @SerializedName("notice")
    val notice: String?,
    @SerializedName("notices")
    val notices: List<NoticeItem>?,
    @SerializedName("audit_version")
    val auditVersion: String?,
    @SerializedName("min_reward")
    val minReward: Int?
)
