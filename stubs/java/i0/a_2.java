// Stand-in for a bundled library's hash helper (not served here), under the obfuscated name ui.painter.BitmapPainter calls.
package i0;

public final class a_2 {
    public static int f(int hash, long value, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }
}
