package app.factory

import com.inmobi.media.Kl
import java.io.Serializable
import kotlin.jvm.internal.D_2
import kotlin.jvm.internal.y_2
import org.xmlpull.v1.XmlPullParser

class XmlListSupplier private constructor(
    val `$parser`: XmlPullParser,
    val `$this_mutableInstanceOf`: Kl,
    val `$list`: ArrayList<*>,
    val `$token`: Serializable,
    val `$exception`: Serializable,
    val `$switch_field`: Int,
) : Function0<Any?> {

    /**
     * The public constructors fix the index. Callers choose the Kl.a overload by argument order
     * and never pass the index.
     */
    constructor(
        parser: XmlPullParser,
        kl: Kl,
        list: ArrayList<*>,
        token: D_2,
        exception: ArrayList<*>,
    ) : this(parser, kl, list, token, exception, 1)

    constructor(
        parser: XmlPullParser,
        kl: Kl,
        token: y_2,
        exception: y_2,
        list: ArrayList<*>,
    ) : this(parser, kl, list, token, exception, 0)

    override fun invoke(): Any? {
        return when (`$switch_field`) {
            // These casts rely on index 0 coming only from the y_2 constructor. A mismatched
            // pairing throws ClassCastException.
            0 -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$token` as y_2, `$exception` as y_2, `$list`)
            else -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$list`, `$token` as D_2, `$exception` as ArrayList<*>)
        }
    }
}
