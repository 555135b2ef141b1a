/*
 * Declares the Retrofit calls that ApiServiceProvider builds on NetworkManager's secondary client:
 * creating and updating a Cashfree beneficiary, making a transfer and checking its status, and
 * invite binding, stats and completion keyed by device id. The beneficiary and transfer calls are
 * multipart, so the caller must supply each field as a ready-built RequestBody, including the
 * sandbox flag, the ad counts and the amount. The status and invite calls take plain strings and a
 * Boolean, which are sent as query or form fields.
 */
package com.hs.steps.api

import com.hs.steps.model.AddBeneficiaryResponse
import com.hs.steps.model.InviteBindResponse
import com.hs.steps.model.InviteCompleteResponse
import com.hs.steps.model.InviteStatsResponse
import com.hs.steps.model.TransferResponse
import com.hs.steps.model.UpdateBeneficiaryResponse
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 服务器 API 接口
 */
interface BeneficiaryApiService {

    /**
     * 创建 Beneficiary
     */
    @Multipart
    @POST("cashfreeCreateBeneficiary")
    suspend fun addBeneficiary(
        @Part("isSandbox") isSandbox: RequestBody,
        @Part("beneId") beneId: RequestBody,
        @Part("beneficiaryName") beneficiaryName: RequestBody,
        @Part("bankAccountNumber") bankAccountNumber: RequestBody,
        @Part("bankIfsc") bankIfsc: RequestBody,
        @Part("vpa") vpa: RequestBody
    ): AddBeneficiaryResponse

    /**
     * 执行转账
     */
    @Multipart
    @POST("cashfreeTransfer")
    suspend fun transfer(
        @Part("isSandbox") isSandbox: RequestBody,
        @Part("beneId") beneId: RequestBody,
        @Part("cardId") cardId: RequestBody,
        @Part("unique_identification") uniqueIdentification: RequestBody,
        @Part("transferAmount") amount: RequestBody,
        @Part("interstitialCount") interstitialCount: RequestBody,
        @Part("rewardedCount") rewardedCount: RequestBody,
        @Part("adValue") adValue: RequestBody,
        @Part("transferMode") transferMode: RequestBody
    ): TransferResponse

    /**
     * 查询转账状态
     */
    @GET("getTransferStatu")
    suspend fun queryTransferStatus(
        @Query("isSandbox") isSandbox: Boolean,
        @Query("unique_identification") unique_identification: String
    ): TransferResponse

    /**
     * 更新 Beneficiary
     */
    @Multipart
    @POST("cashfreeUpdateBeneficiary")
    suspend fun updateBeneficiary(
        @Part("isSandbox") isSandbox: RequestBody,
        @Part("beneId") beneId: RequestBody,
        @Part("beneficiaryName") beneficiaryName: RequestBody,
        @Part("bankAccountNumber") bankAccountNumber: RequestBody,
        @Part("bankIfsc") bankIfsc: RequestBody,
        @Part("vpa") vpa: RequestBody
    ): UpdateBeneficiaryResponse

    // ───── 邀请系统 ─────

    @FormUrlEncoded
    @POST("invite/bind")
    suspend fun bindInvite(
        @Field("device_id") deviceId: String,
        @Field("inviter_id") inviterId: String
    ): InviteBindResponse

    /**
     * This is a GET with device_id in the query string, so it needs no form encoding, unlike the
     * two invite POSTs around it.
     */
    @GET("invite/stats")
    suspend fun getInviteStats(@Query("device_id") deviceId: String): InviteStatsResponse

    /**
     * Sends only device_id as a form field. The inviter id given to bindInvite is not sent again
     * here.
     */
    @FormUrlEncoded
    @POST("invite/complete")
    suspend fun completeInvite(@Field("device_id") deviceId: String): InviteCompleteResponse
}
