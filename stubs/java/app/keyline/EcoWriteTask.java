// Stand-in for Material's carousel keyline (Material 1.9+, not in the 1.4 linked here; app.keyline.KeylineState names it EcoWriteTask): called members only.
package app.keyline;

public class EcoWriteTask {
    public final float baseCenter;
    public final float center;
    public final float fraction;
    public final float size;
    public final boolean locked;
    public final float offset;
    public final float startPaddingShift;
    public final float endPaddingShift;

    public EcoWriteTask(float baseCenter, float center, float fraction, float size, boolean locked, float offset, float startPaddingShift, float endPaddingShift) {
        this.baseCenter = baseCenter;
        this.center = center;
        this.fraction = fraction;
        this.size = size;
        this.locked = locked;
        this.offset = offset;
        this.startPaddingShift = startPaddingShift;
        this.endPaddingShift = endPaddingShift;
    }
}
