// Stand-in for a GL helper of the media-effect library (not served here; the decompiled code names it app.gl.GlUtil): called members only; no GL runs here.
package app.gl;

public final class GlUtil {
    public static void checkDisplay(Object display, boolean valid) {
    }

    public static void checkContext(Object context) {
    }
}
