// Stand-in for Compose's Size value (Compose is not in this build), under the obfuscated name app.drawable.DrawableCallback and ui.painter call: the packed size (width high, height low), c being the unspecified one.
package F0;

public final class f_2 {
    public static final long c = 0x7FC000007FC00000L;
    public final long packedValue;

    public f_2(long packedValue) {
        this.packedValue = packedValue;
    }

    public static float d(long size) {
        return Float.intBitsToFloat((int) (size >> 32));
    }

    public static float b(long size) {
        return Float.intBitsToFloat((int) size);
    }
}
