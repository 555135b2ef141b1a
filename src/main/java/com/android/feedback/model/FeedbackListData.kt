/*
 * Gson-mapped feedback list: total count, unread total and the item list.
 */
package com.android.feedback.model

import com.google.gson.annotations.SerializedName

data class FeedbackListData(
    @SerializedName("total") val total: Int,
    @SerializedName("total_unread") val totalUnread: Int,
    @SerializedName("items") val items: List<FeedbackListItem>
)
