/*
 * Makes a floating image view both draggable and tappable. A touch that moves beyond the slop
 * distance drags the view by translation. On release, it posts a ViewSlideRunnable toward the
 * nearer horizontal side of the parent. A touch that ends without a drag reads the
 * OperationPositionItem in the view's tag and launches its target. Gesture state lives in the Ref
 * holders passed to the constructor, so ACTION_DOWN must come first to seed the start position and
 * clear the drag flag that MOVE and UP read.
 */
package app.steps.ui

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.browser.customtabs.CustomTabsIntent
import com.android.log.LogManager
import com.hs.steps.activity.MainActivity
import com.hs.steps.activity.WebViewActivity
import com.hs.steps.model.OperationPositionItem
import kotlin.jvm.internal.Ref

/**
 * locationOnScreen is reused as the output buffer for the parent's screen position, so each drag
 * release overwrites its contents before it is handed to ViewSlideRunnable.
 */
class OperationTouchListener(
    val downRawX: Ref.FloatRef,
    val downRawY: Ref.FloatRef,
    val startTranslationX: Ref.FloatRef,
    val startTranslationY: Ref.FloatRef,
    val dragging: Ref.BooleanRef,
    val touchSlop: Float,
    val locationOnScreen: IntArray,
    val view: ImageView,
    val activity: MainActivity,
    val parentBounds: IntArray,
    val edgeMargin: Int) : View.OnTouchListener {
    override fun onTouch ( v: View, event: MotionEvent ): Boolean {
        // Without a View parent there is no area to snap within, so the event is left unhandled.
        val parent = v.parent as? View ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX.element = event.rawX
                downRawY.element = event.rawY
                startTranslationX.element = v.translationX
                startTranslationY.element = v.translationY
                dragging.element = false
                // Returning true on down is what lets this listener receive the later MOVE and UP
                // events of the gesture.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are used because the view itself moves under the finger,
                // which would shift view-local coordinates during the drag.
                val dx = event.rawX - downRawX.element
                val dy = event.rawY - downRawY.element
                // Squared distances avoid a square root. With touchSlop 8, a move of dx 6 and dy 6
                // gives 72 > 64, which starts the drag. The flag then stays true until the next
                // down.
                if (!dragging.element && (dx * dx + dy * dy > touchSlop * touchSlop)) {
                    dragging.element = true
                }
                if (dragging.element) {
                    v.translationX = startTranslationX.element + dx
                    v.translationY = startTranslationY.element + dy
                }
                // Moves within the slop are not consumed, so release can still be treated as a
                // tap.
                return dragging.element
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging.element) {
                    val loc = locationOnScreen
                    parent.getLocationOnScreen(loc)
                    val parentLeft = loc[0]
                    val parentW = parent.width
                    // The snap side compares the release point with the parent's on-screen center.
                    // A parent left of 100 and width of 400 give a center of 300, so releasing at
                    // rawX 250 snaps left.
                    val parentCenterX = parentLeft + parentW / 2f
                    val snapLeft = event.rawX < parentCenterX
                    // Posting defers the slide until this event is handled, and a drag release
                    // never runs the item action.
                    v.post( ViewSlideRunnable(v, parentBounds, snapLeft, parentLeft, edgeMargin, parentW, loc, parent))
                    return true
                }
                // Without an OperationPositionItem tag, the end of an undragged gesture does
                // nothing and is not consumed.
                val item = view.tag as? OperationPositionItem ?: return false
                val actionType = item.actionType
                val value = item.actionValue
                val title = item.title
                when (actionType) {
                    // APP_INTENT
                    5 -> {
                        runCatching {
                            val intent = if (value.startsWith("intent://")) restrictParsedIntent(Intent.parseUri(value, 1)) else activity.packageManager.getLaunchIntentForPackage(value)
                            intent?.let { activity.startActivity(it) }
                        }.onFailure { LogManager.d("MainActivity", "handleOperationAction APP_INTENT: failed value='$value': ${it.message}") }
                    }
                    // IN_APP_PAGE
                    4 -> {
                        // A handler registered under the value in lazyPedometer takes priority.
                        // Otherwise, the value is used as a class name within this app.
                        val handler = activity.lazyPedometer.value[value]
                        if (handler != null) {
                            handler.invoke()
                            return true
                        }
                        runCatching {
                            activity.startActivity(Intent().setClassName(activity, value))
                        }.onFailure { LogManager.d("MainActivity", "handleOperationAction IN_APP_PAGE: failed to start '$value': ${it.message}") }
                    }
                    // BROWSER_OUTER
                    2 -> {
                        runCatching {
                            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(value)))
                        }.onFailure { LogManager.d("MainActivity", "handleOperationAction BROWSER_OUTER: failed value='$value': ${it.message}") }
                    }
                    // WEBVIEW_CUSTOM
                    3 -> {
                        runCatching {
                            val intent = Intent(activity, WebViewActivity::class.java).apply {
                                putExtra("page_type", "custom_url")
                                putExtra("extra_url", value)
                                putExtra("extra_title", title)
                            }
                            activity.startActivity(intent)
                        }.onFailure { LogManager.d("MainActivity", "handleOperationAction WEBVIEW_CUSTOM: failed value='$value': ${it.message}") }
                    }
                    // Custom Tabs, falling back to the in-app WebView
                    1 -> {
                        // A blank URL is consumed without opening anything.
                        if (value.isBlank()) {
                            LogManager.d("MainActivity", "openInCustomTabsOrWebView: url is blank, skipping")
                            return true
                        }
                        val intent = Intent("android.support.customtabs.action.CustomTabsService")
                        runCatching {
                            // The tab is pinned to the first provider of the Custom Tabs service
                            // action. If there is no provider, the URL opens in WebViewActivity
                            // with the same extras as action 3.
                            val packages = activity.packageManager.queryIntentServices(intent, 0)
                            val pkg = packages.firstOrNull()?.serviceInfo?.packageName
                            if (pkg != null) {
                                LogManager.d("MainActivity", "openInCustomTabsOrWebView: using CustomTabs ($pkg) url=$value")
                                val builder = CustomTabsIntent.Builder()
                                builder.setShowTitle(true)
                                val customTabsIntent = builder.build()
                                customTabsIntent.intent.setPackage(pkg)
                                customTabsIntent.launchUrl(activity, Uri.parse(value))
                            } else {
                                LogManager.d("MainActivity", "openInCustomTabsOrWebView: no CustomTabs provider, fallback to WebView url=$value")
                                val webIntent = Intent(activity, WebViewActivity::class.java).apply {
                                    putExtra("page_type", "custom_url")
                                    putExtra("extra_url", value)
                                    putExtra("extra_title", title)
                                }
                                activity.startActivity(webIntent)
                            }
                        }.onFailure { e ->
                            LogManager.d("MainActivity", "openInCustomTabsOrWebView: failed url=$value, fallback to WebView: ${e.message}")
                            // If anything above throws, WebViewActivity is tried once more, and a
                            // failure of that attempt is dropped without logging.
                            runCatching {
                                val webIntent = Intent(activity, WebViewActivity::class.java).apply {
                                    putExtra("page_type", "custom_url")
                                    putExtra("extra_url", value)
                                    putExtra("extra_title", title)
                                }
                                activity.startActivity(webIntent)
                            }
                        }
                    }
                    else -> LogManager.d("MainActivity", "handleOperationAction: unknown actionType=$actionType value='$value'")
                }
                // Every tap on a tagged view is consumed, even for unknown types or failed
                // launches.
                return true
            }
            else -> return false
        }
    }

    /**
     * Modifies and returns the same Intent. It adds the browsable category and clears the
     * component and selector, so action, data and categories alone decide what resolves it. It
     * also masks out the four URI permission grant flags.
     */
    private fun restrictParsedIntent(intent: Intent): Intent {
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        return intent
    }
}
