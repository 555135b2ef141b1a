// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
// Its XML parsing steps take the parse state in Kotlin's Ref holders (ObjectRef, IntRef).
package com.inmobi.media;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import org.xmlpull.v1.XmlPullParser;

public class Kl {
    public static Object a(XmlPullParser parser, Kl kl, Ref.ObjectRef<?> ref) { return null; }
    public static Object b(XmlPullParser parser, Kl kl, Ref.ObjectRef<?> ref) { return null; }
    public static Object a(XmlPullParser parser, Kl kl, Ref.ObjectRef<?> token, Ref.ObjectRef<?> exception) { return null; }
    public static Object a(XmlPullParser parser, Ref.ObjectRef<?> token, Kl kl, Ref.ObjectRef<?> exception) { return null; }
    public static Object a(XmlPullParser parser, Kl kl, Ref.ObjectRef<?> token, Ref.ObjectRef<?> exception, ArrayList<?> list) { return null; }
    public static Object a(XmlPullParser parser, Kl kl, ArrayList<?> list, Ref.IntRef token, ArrayList<?> exception) { return null; }
    public static Object a(XmlPullParser parser, Ref.ObjectRef<?> ref, Kl kl, Ref.IntRef first, Ref.IntRef second, ArrayList<?> list) { return null; }
}
