package app.invite

import app.analytics.EventTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.inlineInstall.m_2

/**
 * Three-argument callbacks selected by [kind]: event tracking, a forward to [m_2.a],
 * and a retry check that accepts server error responses.
 */
class TripleArgHandler(private val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Kinds 0 and 1 return what their calls return, and any other kind returns a Boolean.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val event = p1 as String
                @Suppress("UNCHECKED_CAST")
                val params = p2 as Map<String, Any?>
                val coinDelta = p3 as Float
                EventTracker.trackEventFull(event, coinDelta, params)
            }
            1 -> m_2.a(p1 as String, p2 as String, p3 as String)
            else -> {
                // Retry on 5xx responses.
                val response = p3 as ua.b_2
                val statusCode = response.f().a_5
                // For example, 503 gives true and 404 gives false.
                statusCode in 500..599
            }
        }
    }
}
