package app.tree

import E5.f_2
import F5.g_2
import android.graphics.drawable.Drawable
import android.view.View
import app.log.LogUtils
import com.android.log.LogManager
import com.dallavik.eco.EcoDetailActivity
import o5.r_2

/**
 * One listener serves both banners: kind 0 is the top banner, others the bottom. A banner only
 * becomes visible after a successful load; failures only log.
 */
class BannerLoadListener(
    val activity: EcoDetailActivity,
    kind: Int,
) : f_2<Drawable> {
    val kind: Int = kind
    override fun f(
        error: r_2?,
        target: g_2<Drawable>,
    ) {
        when (kind) {
            0 -> LogUtils.logWithPrefix("banner load failed: ", error?.message, LogManager, "EcoDetail")
            else -> LogUtils.logWithPrefix("bottom banner load failed: ", error?.message, LogManager, "EcoDetail")
        }
    }

    override fun g(
        resource: Drawable?,
        model: Any,
        target: g_2<Drawable>,
        dataSource: Int,
    ) {
        when (kind) {
            0 -> {
                val source: Int = dataSource
                // The description feeds the log line only.
                val description: String = i0.a_2.B(source)
                LogManager.d("EcoDetail", "banner loaded OK, source=$description")
                activity.binding.topBanner.visibility = View.VISIBLE
            }

            else -> {
                val source: Int = dataSource
                val description: String = i0.a_2.B(source)
                LogManager.d("EcoDetail", "bottom banner loaded OK, source=$description")
                activity.binding.bottomBanner.visibility = View.VISIBLE
            }
        }
    }

}
