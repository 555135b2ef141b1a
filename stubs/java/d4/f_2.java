// Stand-in for Compose's Size factory (Compose is not in this build), under the obfuscated name app.drawable.DrawableCallback calls: width and height packed into one long.
package d4;

public final class f_2 {
    public static long e(int width, int height) {
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
