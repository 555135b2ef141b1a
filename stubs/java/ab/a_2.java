// Stand-in for Compose's integer size helpers (Compose is not in this build), under the obfuscated name ui.painter.BitmapPainter calls.
package ab;

public final class a_2 {
    // Two ints packed into one long, the first in the high half.
    public static long a(int width, int height) {
        return ((long) width << 32) | (height & 0xFFFFFFFFL);
    }

    public static int D(float value) {
        return Math.round(value);
    }

    // An int size as a float size.
    public static long G(long size) {
        return ((long) Float.floatToRawIntBits((int) (size >> 32)) << 32) | (Float.floatToRawIntBits((int) size) & 0xFFFFFFFFL);
    }
}
