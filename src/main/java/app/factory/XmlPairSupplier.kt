/*
 * Holds a parser, a Kl and two object refs, and forwards them to one of two Kl.a overloads when
 * invoked. The two public constructors differ only in where the Kl sits among their parameters,
 * and that position decides the index.
 */
package app.factory

import com.inmobi.media.Kl
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class XmlPairSupplier private constructor(
    val `$parser`: XmlPullParser,
    val `$this_mutableInstanceOf`: Kl,
    val `$token`: Ref.ObjectRef<*>,
    val `$exception`: Ref.ObjectRef<*>,
    val `$switch_field`: Int,
) : Function0<Any?> {

    constructor(
        parser: XmlPullParser,
        kl: Kl,
        token: Ref.ObjectRef<*>,
        exception: Ref.ObjectRef<*>,
    ) : this(parser, kl, token, exception, 1)

    constructor(
        parser: XmlPullParser,
        token: Ref.ObjectRef<*>,
        kl: Kl,
        exception: Ref.ObjectRef<*>,
    ) : this(parser, kl, token, exception, 0)

    /**
     * Index 0 passes the token before the Kl, matching its constructor's order; every other index
     * puts the Kl second.
     */
    override fun invoke(): Any? {
        return when (`$switch_field`) {
            0 -> Kl.a(`$parser`, `$token`, `$this_mutableInstanceOf`, `$exception`)
            else -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$token`, `$exception`)
        }
    }
}
