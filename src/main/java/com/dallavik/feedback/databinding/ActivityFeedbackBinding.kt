/*
 * Gives typed access to the views of activity_feedback. inflate builds the layout without a
 * parent, finds every child view by id and passes them to the constructor, which only stores them.
 * The constructor is public, so a binding can also be built from views made some other way. The
 * root is the inflated view itself, cast to LinearLayout. Note that ivHistory and ivQa are typed
 * as TextView.
 */
package com.dallavik.feedback.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.dallavik.feedback.R

/** Typed handles to the views of activity_feedback. */
class ActivityFeedbackBinding(
    val root: LinearLayout,
    val btnSubmit: Button,
    val etDescription: EditText,
    val etEmail: EditText,
    val flUploadImage: FrameLayout,
    val ivBack: ImageView,
    val ivHistory: TextView,
    val ivQa: TextView,
    val ivTypeArrow: ImageView,
    val llContentArea: LinearLayout,
    val llImagePreview: LinearLayout,
    val llIssueType: LinearLayout,
    val llIssueTypePanel: LinearLayout,
    val llUploadLogs: LinearLayout,
    val rbUploadLogs: RadioButton,
    val tvCharCount: TextView,
    val tvCopy: TextView,
    val tvGetBonus: TextView,
    val tvIssueType: TextView,
    val tvTitle: TextView,
    val tvUserId: TextView,
    val viewHistoryBadge: View,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityFeedbackBinding {
            // With no parent, the root's layout_ attributes are ignored until the view is added to
            // a window or container.
            val v = inflater.inflate(R.layout.activity_feedback, null, false)
            // The arguments are positional and must follow the constructor's parameter order,
            // which is alphabetical by property name. Swapping two ids of the same view type would
            // still compile and would bind the wrong views. After the cast, v is smart-cast to
            // LinearLayout for the remaining lookups.
            return ActivityFeedbackBinding(
                v as LinearLayout, v.findViewById(R.id.btn_submit), v.findViewById(R.id.et_description),
                v.findViewById(R.id.et_email), v.findViewById(R.id.fl_upload_image), v.findViewById(R.id.iv_back),
                v.findViewById(R.id.iv_history), v.findViewById(R.id.iv_qa), v.findViewById(R.id.iv_type_arrow),
                v.findViewById(R.id.ll_content_area), v.findViewById(R.id.ll_image_preview), v.findViewById(R.id.ll_issue_type),
                v.findViewById(R.id.ll_issue_type_panel), v.findViewById(R.id.ll_upload_logs), v.findViewById(R.id.rb_upload_logs),
                v.findViewById(R.id.tv_char_count), v.findViewById(R.id.tv_copy), v.findViewById(R.id.tv_get_bonus),
                v.findViewById(R.id.tv_issue_type), v.findViewById(R.id.tv_title), v.findViewById(R.id.tv_user_id),
                v.findViewById(R.id.view_history_badge),
            )
        }
    }
}
