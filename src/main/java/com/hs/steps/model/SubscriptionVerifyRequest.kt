package com.hs.steps.model

/**
 * 订阅凭证校验请求。
 *
 * @param productId 商品 ID
 * @param purchaseToken 购买令牌
 */
data class SubscriptionVerifyRequest(
    val productId: String,
    val purchaseToken: String
)
