/*
 * Defers one parser call: index 0 calls Kl.b and every other index calls Kl.a, both with the same
 * parser, Kl and object ref.
 */
package app.factory

import com.inmobi.media.Kl
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class XmlParseSupplier(
    val `$parser`: XmlPullParser,
    val `$this_mutableInstanceOf`: Kl,
    val `$ref`: Ref.ObjectRef<*>,
    val `$switch_field`: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (`$switch_field`) {
            0 -> Kl.b(`$parser`, `$this_mutableInstanceOf`, `$ref`)
            else -> Kl.a(`$parser`, `$this_mutableInstanceOf`, `$ref`)
        }
    }
}
