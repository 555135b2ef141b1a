// Stand-in for Material's carousel keyline builder (Material 1.9+, not in the 1.4 linked here; app.keyline.KeylineState names it PageResult): keylines in the order added, the focal range from the first to the last focal one.
package app.keyline;

import java.util.ArrayList;

public class PageResult {
    public final float itemSize;
    public final ArrayList keylines = new ArrayList();
    public int focalStart = -1;
    public int focalEnd = -1;

    public PageResult(float itemSize, float availableSpace) {
        this.itemSize = itemSize;
    }

    public void addKeyline(float center, float fraction, float size, boolean isFocal, boolean locked, float offset, float startPaddingShift, float endPaddingShift) {
        if (isFocal) {
            if (focalStart < 0) {
                focalStart = keylines.size();
            }
            focalEnd = keylines.size();
        }
        keylines.add(new EcoWriteTask(center, center, fraction, size, locked, offset, startPaddingShift, endPaddingShift));
    }

    public KeylineData build() {
        return new KeylineData(itemSize, keylines, Math.max(focalStart, 0), Math.max(focalEnd, 0));
    }
}
