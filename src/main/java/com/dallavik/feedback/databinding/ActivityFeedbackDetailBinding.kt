/*
 * Holds typed references to the back button, loading spinner, message list and title of
 * activity_feedback_detail. inflate builds the layout without a parent, casts its root to
 * LinearLayout and fills the constructor with id lookups.
 */
package com.dallavik.feedback.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavik.feedback.R

/** Typed handles to the views of activity_feedback_detail. */
class ActivityFeedbackDetailBinding(
    val root: LinearLayout,
    val ivBack: ImageView,
    val pbLoading: ProgressBar,
    val rvMessages: RecyclerView,
    val tvTitle: TextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFeedbackDetailBinding {
            val v = inflater.inflate(R.layout.activity_feedback_detail, null, false)
            // The ids are passed in the constructor's parameter order, because the arguments are
            // positional.
            return ActivityFeedbackDetailBinding(
                v as LinearLayout, v.findViewById(R.id.iv_back), v.findViewById(R.id.pb_loading),
                v.findViewById(R.id.rv_messages), v.findViewById(R.id.tv_title),
            )
        }
    }
}
