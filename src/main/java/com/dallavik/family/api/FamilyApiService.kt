/*
 * Declares the Retrofit endpoints for groups, coin transfers and group invites. Each one is a
 * suspend call that returns the FamilyApiResponse envelope, so callers check isSuccess and data
 * themselves. Group paths sit under /user/v1, transfers under /api/coin/transfer and invites under
 * /api/message.
 */
package com.dallavik.family.api

import com.android.network.NetworkManager
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Family API interface.
 *
 * Uses [FamilyApiResponse] envelope: { code, message, data }.
 */
interface FamilyApiService {

    // ── Group ──

    @POST("/user/v1/group/create")
    suspend fun createGroup(@Body request: CreateGroupRequest): FamilyApiResponse<GroupInfo>

    @GET("/user/v1/group/my")
    suspend fun getMyGroup(): FamilyApiResponse<MyGroupData>

    /**
     * The groupId is put into the path; FamilySupportBridge.fetchMembers passes the saved group_id
     * here.
     */
    @GET("/user/v1/group/members/{groupId}")
    suspend fun listGroupMembers(@Path("groupId") groupId: String): FamilyApiResponse<GroupMembersData>

    // ── Coin Transfer ──

    @POST("/api/coin/transfer/create")
    suspend fun createTransfer(@Body request: CreateTransferRequest): FamilyApiResponse<TransferCreatedData>

    @GET("/api/coin/transfer/pending")
    suspend fun getPendingTransfers(): FamilyApiResponse<TransferListData>

    @GET("/api/coin/transfer/sent")
    suspend fun getSentTransfers(@Query("status") status: String? = null): FamilyApiResponse<TransferListData>

    /**
     * Accept and reject take the same request type and return the same data type.
     */
    @POST("/api/coin/transfer/accept")
    suspend fun acceptTransfer(@Body request: TransferActionRequest): FamilyApiResponse<TransferActionData>

    @POST("/api/coin/transfer/reject")
    suspend fun rejectTransfer(@Body request: TransferActionRequest): FamilyApiResponse<TransferActionData>

    // ── Invite ──

    @POST("/api/message/group/invite")
    suspend fun sendGroupInvite(@Body request: GroupInviteRequest): FamilyApiResponse<GroupInviteSentData>

    companion object {
        // Builds a new implementation from NetworkManager.mainRetrofit on each call.
        fun create(): FamilyApiService = NetworkManager.mainRetrofit.create(FamilyApiService::class.java)
    }
}
