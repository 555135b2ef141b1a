// Stand-in for Compose's IntSize helpers (Compose is not in this build), under the obfuscated name ui.painter.BitmapPainter calls: equality and text of a packed size.
package o1;

public final class k {
    public static boolean a(long size, long other) {
        return size == other;
    }

    public static String b(long size) {
        return (int) (size >> 32) + " x " + (int) size;
    }
}
