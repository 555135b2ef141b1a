/*
 * Wraps a fixed set of no-argument calls behind one Function0, so that a single class can serve as
 * many different suppliers. The integer given at construction picks which call invoke() makes.
 * Each invoke() repeats that call and returns a fresh result, without caching.
 */
package app.factory

import app.feedback.ApiProvider
import app.feedback.FeedbackApi
import app.feedback.FeedbackRepository
import app.login.EmailLoginApi
import com.android.log.LogManager
import com.android.network.NetworkManager
import com.inmobi.media.Vi
import com.inmobi.media.Yg
import com.inmobi.media.bk
import com.inmobi.media.gi
import com.inmobi.media.j9
import com.inmobi.media.l4_2
import com.inmobi.media.p6_2
import com.inmobi.media.q6_2
import com.inmobi.media.x9_2
import com.inmobi.media.xi
import com.inmobi.media.y3_2
import com.inmobi.media.yh
import com.inmobi.media.z5_2

// Selects one factory call by its index.
class SwitchSupplier(val `$switch_field`: Int) : Function0<Any?> {
    /**
     * Indexes 0 to 25 call static methods on library classes. Indexes 26 and 27 create services
     * from NetworkManager.mainRetrofit, and 28 asks LogManager for a date format. Every other
     * value, including negatives and anything above 28, falls through to the file date format.
     */
    override fun invoke(): Any? {
        return when (`$switch_field`) {
            0 -> Vi.b()
            1 -> Yg.c()
            2 -> bk.c()
            3 -> com.inmobi.media.e_2.a()
            4 -> gi.A()
            5 -> gi.y()
            6 -> gi.f()
            7 -> j9.a()
            8 -> l4_2.a()
            9 -> p6_2.a()
            10 -> q6_2.a()
            11 -> q6_2.c()
            12 -> q6_2.e()
            13 -> q6_2.b()
            14 -> q6_2.d()
            15 -> q6_2.f()
            16 -> x9_2.b()
            17 -> xi.a()
            18 -> y3_2.b()
            19 -> yh.a()
            20 -> z5_2.C()
            21 -> z5_2.c()
            22 -> z5_2.a()
            23 -> z5_2.D()
            24 -> z5_2.d()
            25 -> z5_2.b()
            26 -> NetworkManager.mainRetrofit.create(EmailLoginApi::class.java)
            // Builds a FeedbackApi, then wraps it in a new FeedbackRepository together with
            // ApiProvider.appContext, so every call yields a separate repository instance.
            27 -> FeedbackRepository(NetworkManager.mainRetrofit.create(FeedbackApi::class.java), ApiProvider.appContext)
            28 -> LogManager.createDateFormat()
            else -> LogManager.createFileDateFormat()
        }
    }
}
