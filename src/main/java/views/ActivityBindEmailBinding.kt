package views

import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** Typed handles to the views of activity_bind_email; BindEmailActivity looks them up. */
class ActivityBindEmailBinding(
    val root: LinearLayout,
    val btnSubmit: AppCompatButton,
    val etEmail: EditText,
    val ivBack: ImageView,
    val tvError: TextView,
    val tvTitle: TextView,
)
