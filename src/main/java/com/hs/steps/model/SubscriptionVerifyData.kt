package com.hs.steps.model

/**
 * 订阅状态校验返回结果。
 *
 * @param productId 商品 ID
 * @param purchaseToken 购买令牌
 * @param valid 当前是否有效
 * @param subscriptionState 订阅状态
 * @param acknowledged 是否已确认
 * @param autoRenewing 是否自动续订
 * @param startTime 开始时间
 * @param expiryTime 到期时间
 * @param latestOrderId 最新订单 ID
 * @param linkedPurchaseToken 关联的购买令牌
 * @param testPurchase 是否测试购买
 */
data class SubscriptionVerifyData(
    val productId: String,
    val purchaseToken: String,
    val valid: Boolean,
    val subscriptionState: String,
    val acknowledged: Boolean,
    val autoRenewing: Boolean,
    val startTime: Long,
    val expiryTime: Long,
    val latestOrderId: String,
    val linkedPurchaseToken: String,
    val testPurchase: Boolean
)
