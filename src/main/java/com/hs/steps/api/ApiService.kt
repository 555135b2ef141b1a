/*
 * Declares, as Retrofit suspend functions, the main server's HTTP calls: health analysis,
 * leaderboard, profile, ad counts, account deletion, subscription checks, community posts, tasks,
 * messages, Cashfree payouts and groups. It also exposes lazily built instances of this interface
 * and BeneficiaryApiService. ApiServiceProvider turns each interface into an implementation
 * through NetworkManager the first time it is read, so callers share one instance per interface.
 * Each call suspends until the response body is decoded into its declared type. That type differs
 * by area (BaseResponse, CommunityApiResponse, TaskApiResponse, MessageApiResponse or a bare
 * Cashfree response), so how success is checked depends on which family a method returns.
 */
package com.hs.steps.api

import com.hs.steps.model.AccountDeletionRequest
import com.hs.steps.model.AdCountData
import com.hs.steps.model.AdCountRequest
import com.hs.steps.model.AddBeneficiaryRequest
import com.hs.steps.model.AddBeneficiaryResponse
import com.hs.steps.model.BaseResponse
import com.hs.steps.model.CommunityApiResponse
import com.hs.steps.model.CommunityFeedData
import com.hs.steps.model.CreatePostData
import com.hs.steps.model.CreatePostRequest
import com.hs.steps.model.FinishTaskData
import com.hs.steps.model.GroupInfo
import com.hs.steps.model.GroupInviteActionData
import com.hs.steps.model.GroupInviteActionRequest
import com.hs.steps.model.GroupInviteRequest
import com.hs.steps.model.GroupInviteSentData
import com.hs.steps.model.GroupMembersData
import com.hs.steps.model.HealthRequest
import com.hs.steps.model.HealthResponse
import com.hs.steps.model.MessageApiResponse
import com.hs.steps.model.MessageDeleteRequest
import com.hs.steps.model.MessageItem
import com.hs.steps.model.MessageListData
import com.hs.steps.model.MessageReadRequest
import com.hs.steps.model.MessageUnreadData
import com.hs.steps.model.MyPostItem
import com.hs.steps.model.MyPostsData
import com.hs.steps.model.OperationPositionGroup
import com.hs.steps.model.OrderListData
import com.hs.steps.model.PresignData
import com.hs.steps.model.PresignRequest
import com.hs.steps.model.RankData
import com.hs.steps.model.SubscriptionVerifyData
import com.hs.steps.model.SubscriptionVerifyRequest
import com.hs.steps.model.TaskApiResponse
import com.hs.steps.model.TaskInfoData
import com.hs.steps.model.TransferRequest
import com.hs.steps.model.TransferResponse
import com.hs.steps.model.UpdateBeneficiaryRequest
import com.hs.steps.model.UpdateBeneficiaryResponse
import com.hs.steps.model.UserProfile
import com.hs.steps.model.UserProfileRequest
import com.android.network.NetworkManager
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * In Retrofit, paths that start with "/" resolve from the host root and drop any path in the base
 * URL, while the others are appended to the base URL's path. Because the return types are body
 * types, a non-2xx status makes the call throw HttpException instead of returning a wrapper.
 */
interface ApiService {

    /**
     * 异步上传运动数据
     */
    @POST("ai/health/analyze")
    suspend fun getHealthAnalysisCoroutine(@Body request: HealthRequest): HealthResponse

    /**
     * 异步获取排行榜数据
     */
    @GET("rank/leaderboard")
    suspend fun getRankListCoroutine(): BaseResponse<RankData>

    /**
     * 获取用户资料
     */
    @GET("/user/v1/profile")
    suspend fun getUserProfileCoroutine(): BaseResponse<UserProfile>

    /**
     * 保存用户资料
     */
    @POST("/user/v1/profile")
    suspend fun saveUserProfileCoroutine(@Body request: UserProfileRequest): BaseResponse<Unit>

    /**
     * 异步上传广告计数
     */
    @POST("user/v1/ad/counts")
    suspend fun uploadAdCountCoroutine(@Body request: AdCountRequest): BaseResponse<Unit>

    /**
     * 异步获取广告计数
     */
    @GET("user/v1/ad/counts")
    suspend fun getAdCountCoroutine(): BaseResponse<AdCountData>

    /**
     * 注销账号
     */
    @POST("account/v1/deletion/request")
    suspend fun requestAccountDeletion(@Body request: AccountDeletionRequest): BaseResponse<Unit>

    /**
     * 校验 Google Play 订阅
     */
    @POST("api/payment/google/subscription/verify")
    suspend fun verifyGoogleSubscription(@Body request: SubscriptionVerifyRequest): BaseResponse<SubscriptionVerifyData>

    /**
     * 图文动态：分页信息流
     */
    @GET("api/community/post/feed")
    suspend fun getCommunityPostFeed(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): CommunityApiResponse<CommunityFeedData>

    /**
     * 图文动态详情
     */
    @GET("api/community/post/detail/{postId}")
    suspend fun getPostDetail(@Path("postId") postId: String): CommunityApiResponse<MyPostItem>

    /** 当前用户动态列表 */
    @GET("api/community/post/mine")
    suspend fun getMyPosts(
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50
    ): CommunityApiResponse<MyPostsData>

    /** 申请社区图片上传预签名 */
    @POST("api/community/image/presign")
    suspend fun presignCommunityImage(
        @Body request: PresignRequest
    ): CommunityApiResponse<PresignData>

    /**
     * The request model is serialized by whatever converter the service was built with, and the
     * result comes back in the same CommunityApiResponse wrapper as the other community calls.
     */
    @POST("api/community/post/create")
    suspend fun createCommunityPost(
        @Body request: CreatePostRequest
    ): CommunityApiResponse<CreatePostData>

    /**
     * All four task calls share this shape: a form-encoded POST whose ApiToken header is passed
     * per call. Every form field comes from the caller's map, so this method does not check which
     * keys the endpoint needs.
     */
    @FormUrlEncoded
    @POST("task/api/api.TaskApi/getOperationPositionList")
    suspend fun getOperationPositionList(
        @Header("ApiToken") apiToken: String,
        @FieldMap fields: Map<String, String>
    ): TaskApiResponse<List<OperationPositionGroup>>

    /**
     * Uses the same token-and-field-map shape as getOperationPositionList, with the payload
     * decoded as TaskInfoData.
     */
    @FormUrlEncoded
    @POST("task/api/api.TaskApi/taskInfo")
    suspend fun taskInfo(
        @Header("ApiToken") apiToken: String,
        @FieldMap fields: Map<String, String>
    ): TaskApiResponse<TaskInfoData>

    /**
     * Uses the same token-and-field-map shape, with the payload decoded as FinishTaskData.
     */
    @FormUrlEncoded
    @POST("task/api/api.TaskApi/finishTask")
    suspend fun finishTask(
        @Header("ApiToken") apiToken: String,
        @FieldMap fields: Map<String, String>
    ): TaskApiResponse<FinishTaskData>

    /**
     * The payload is typed Any, so no model is applied to it. Only the TaskApiResponse wrapper
     * around it has a known shape.
     */
    @FormUrlEncoded
    @POST("task/api/api.TaskApi/updatePoint")
    suspend fun updatePoint(
        @Header("ApiToken") apiToken: String,
        @FieldMap fields: Map<String, String>
    ): TaskApiResponse<Any>

    /**
     * page and pageSize have no defaults here and go into the query string as given, unlike
     * getMyPosts and getOrders, which default to page 1 and 50 per page.
     */
    @GET("api/message/list")
    suspend fun getMessageList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): MessageApiResponse<MessageListData>

    @GET("api/message/detail/{messageId}")
    suspend fun getMessageDetail(
        @Path("messageId") messageId: String
    ): MessageApiResponse<MessageItem>

    /**
     * No user or device identity is passed as a parameter, unlike the Cashfree status query, which
     * sends gaid and userId explicitly.
     */
    @GET("api/message/unread-count")
    suspend fun getMessageUnreadCount(): MessageApiResponse<MessageUnreadData>

    /**
     * The message ids travel in the JSON body. The reply's data is typed Any, so only the wrapper
     * carries a usable shape.
     */
    @POST("api/message/read")
    suspend fun markMessageRead(
        @Body request: MessageReadRequest
    ): MessageApiResponse<Any>

    /**
     * Has the same body-plus-Any shape as markMessageRead, but sends a MessageDeleteRequest.
     */
    @POST("api/message/delete")
    suspend fun deleteMessage(
        @Body request: MessageDeleteRequest
    ): MessageApiResponse<Any>

    // ───── Cashfree ─────

    @POST("api/cashfree/v2/beneficiary")
    suspend fun addBeneficiary(
        @Body request: AddBeneficiaryRequest
    ): AddBeneficiaryResponse

    /**
     * Like the other Cashfree calls, this returns its response type directly, with no
     * BaseResponse-style wrapper around it.
     */
    @POST("api/cashfree/v2/beneficiary/update")
    suspend fun updateBeneficiary(
        @Body request: UpdateBeneficiaryRequest
    ): UpdateBeneficiaryResponse

    /**
     * Sends the whole transfer as one request model. The multipart variant in
     * BeneficiaryApiService instead splits the same kind of data into separate parts.
     */
    @POST("api/cashfree/v2/transfer")
    suspend fun transfer(
        @Body request: TransferRequest
    ): TransferResponse

    /**
     * Retrofit writes the Boolean and Long with toString, so isSandbox arrives as "true" or
     * "false". All four parameters are non-null, so each is always present in the query.
     */
    @GET("api/cashfree/transfer/status")
    suspend fun queryTransferStatus(
        @Query("isSandbox") isSandbox: Boolean,
        @Query("unique_identification") unique_identification: String,
        @Query("gaid") gaid: String,
        @Query("userId") userId: Long
    ): TransferResponse

    /**
     * page and pageSize fall back to 1 and 50 through Kotlin default arguments. isSandbox is
     * required on every call, so callers must choose the environment explicitly.
     */
    @GET("api/cashfree/orders")
    suspend fun getOrders(
        @Query("beneId") beneId: String,
        @Query("isSandbox") isSandbox: Boolean,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50,
    ): BaseResponse<com.hs.steps.model.OrderListData>

    // ───── 群组 ─────
    /** 我的群组信息 */
    @GET("/user/v1/group/my")
    suspend fun getMyGroup(): com.hs.steps.model.MessageApiResponse<com.dallavik.family.api.MyGroupData>

    /** 获取群成员列表 */
    @GET("/user/v1/group/members/{groupId}")
    suspend fun getGroupMembers(
        @Path("groupId") groupId: String
    ): com.hs.steps.model.MessageApiResponse<com.hs.steps.model.GroupMembersData>

    /** 创建群组 */
    @POST("/user/v1/group/create")
    suspend fun createGroup(
        @Body request: com.dallavik.family.api.CreateGroupRequest
    ): com.hs.steps.model.MessageApiResponse<com.hs.steps.model.GroupInfo>

    // ───── Group Invite (群邀请) ─────
    /** 发送群邀请 */
    @POST("api/message/group/invite")
    suspend fun sendGroupInvite(
        @Body request: com.hs.steps.model.GroupInviteRequest
    ): com.hs.steps.model.MessageApiResponse<com.hs.steps.model.GroupInviteSentData>

    /** 接受群邀请 */
    @POST("api/message/group/invite/accept")
    suspend fun acceptGroupInvite(
        @Body request: com.hs.steps.model.GroupInviteActionRequest
    ): com.hs.steps.model.MessageApiResponse<com.hs.steps.model.GroupInviteActionData>

    /** 拒绝群邀请 */
    @POST("api/message/group/invite/reject")
    suspend fun rejectGroupInvite(
        @Body request: com.hs.steps.model.GroupInviteActionRequest
    ): com.hs.steps.model.MessageApiResponse<com.hs.steps.model.GroupInviteActionData>

}

/** The app's two server APIs, each built once on NetworkManager's clients. */
object ApiServiceProvider {
    /**
     * Kotlin's lazy is synchronized by default, so NetworkManager builds the main implementation
     * at most once even when several threads read service.value first. If creation throws, the
     * next read tries again.
     */
    val service: Lazy<ApiService> = lazy { NetworkManager.createMainService<ApiService>() }
    /**
     * Built on the secondary client, so BeneficiaryApiService's relative paths resolve against
     * that client's base URL. There is no getter for it, so callers read beneficiaryService.value
     * directly.
     */
    val beneficiaryService: Lazy<BeneficiaryApiService> = lazy { NetworkManager.createSecondaryService<BeneficiaryApiService>() }

    /**
     * Reading .value here triggers the lazy creation on the first call and returns the same
     * instance afterwards.
     */
    fun getApiService(): ApiService = service.value
}
