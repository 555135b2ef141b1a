// Stand-in for Compose's IntOffset text (Compose is not in this build), under the obfuscated name ui.painter.BitmapPainter calls.
package o1;

public final class j_2 {
    public static String a(long offset) {
        return "(" + (int) (offset >> 32) + ", " + (int) offset + ")";
    }
}
