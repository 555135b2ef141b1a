package app.work

import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The views of activity_web_view. */
class AnalyticsHelper(val rootLayout: LinearLayout, val backIcon: ImageView, val titleText: TextView, val webView: WebView)
