/*
 * Defers one of two Kl.a calls over an XmlPullParser until invoke(). The public constructors fix
 * the index, and the private one stores the token and exception values as Serializable, so both
 * shapes share the same fields. Index 0 passes two object refs and then the list; index 1 passes
 * the list, an int ref and a second list.
 */
package app.factory

import com.inmobi.media.Kl
import java.io.Serializable
import kotlin.jvm.internal.Ref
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
     * Selects index 1; here the token is an IntRef and the exception slot holds a list.
     */
    constructor(
        parser: XmlPullParser,
        kl: Kl,
        list: ArrayList<*>,
        token: Ref.IntRef,
        exception: ArrayList<*>,
    ) : this(parser, kl, list, token, exception, 1)

    /**
     * Selects index 0; the parameter order differs from the other constructor, with the list
     * placed last.
     */
    constructor(
        parser: XmlPullParser,
        kl: Kl,
        token: Ref.ObjectRef<*>,
        exception: Ref.ObjectRef<*>,
        list: ArrayList<*>,
    ) : this(parser, kl, list, token, exception, 0)

    override fun invoke(): Any? {
        return when (`$switch_field`) {
            // These casts rely on index 0 coming only from the Ref.ObjectRef<*> constructor. A mismatched
            // pairing throws ClassCastException.
            0 -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$token` as Ref.ObjectRef<*>, `$exception` as Ref.ObjectRef<*>, `$list`)
            else -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$list`, `$token` as Ref.IntRef, `$exception` as ArrayList<*>)
        }
    }
}
