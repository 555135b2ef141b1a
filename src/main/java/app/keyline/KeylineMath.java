/*
 * Maps a keyline size to a fraction: a size equal to itemSize gives 0, minSize gives 1, and
 * halfway between gives 0.5.
 */
package app.keyline;

public final class KeylineMath {
    public static final int[] ANCHOR_COUNTS = {1};
    public static final int[] MIRROR_ORDER = {1, 0};
    public int anchorIndex = 0;
    public float maxAnchor;
    public float minAnchor;

    public static float normalizeFraction(float size, float itemSize, float minSize) {
        return 1.0f - ((size - minSize) / (itemSize - minSize));
    }
}
