/*
 * Holds typed references to the views of activity_feedback_history, including the empty-state
 * layout, the loading spinner and the history list. inflate builds the layout without a parent,
 * casts its root to LinearLayout and fills the constructor with id lookups.
 */
package com.dallavik.feedback.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.feedback.R

/** Typed handles to the views of activity_feedback_history. */
class ActivityFeedbackHistoryBinding(
    val root: LinearLayout,
    val ivBack: ImageView,
    val llEmpty: LinearLayout,
    val pbLoading: ProgressBar,
    val rvHistory: RecyclerView,
    val tvNewFeedback: TextView,
    val tvTitle: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFeedbackHistoryBinding {
            val v = inflater.inflate(R.layout.activity_feedback_history, null, false)
            // The ids follow the constructor's parameter order, because the arguments are
            // positional and several of them share a view type.
            return ActivityFeedbackHistoryBinding(
                v as LinearLayout, v.findViewById(R.id.iv_back), v.findViewById(R.id.ll_empty), v.findViewById(R.id.pb_loading),
                v.findViewById(R.id.rv_history), v.findViewById(R.id.tv_new_feedback), v.findViewById(R.id.tv_title),
            )
        }
    }
}
