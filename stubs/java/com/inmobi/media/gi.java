// Stand-in for an internal class of the InMobi SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.inmobi.media;

public class gi {
    public static void a(String state, java.util.Map<String, Object> event) {}

    public static void a(gi self, boolean value) {}

    public static Object A() { return null; }

    public static Object y() { return null; }

    public static Object f() { return null; }
}
