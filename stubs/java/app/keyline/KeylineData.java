// Stand-in for Material's carousel keyline arrangement (Material 1.9+, not in the 1.4 linked here; app.keyline.KeylineState names it KeylineData): called members only.
package app.keyline;

import java.util.List;

public class KeylineData {
    public final float itemSize;
    public final List keylines;
    public final int focalStart;
    public final int focalEnd;

    public KeylineData(float itemSize, List keylines, int focalStart, int focalEnd) {
        this.itemSize = itemSize;
        this.keylines = keylines;
        this.focalStart = focalStart;
        this.focalEnd = focalEnd;
    }

    public EcoWriteTask getFirstKeyline() {
        return (EcoWriteTask) keylines.get(0);
    }

    public EcoWriteTask getLastKeyline() {
        return (EcoWriteTask) keylines.get(keylines.size() - 1);
    }

    public EcoWriteTask getFirstFocalKeyline() {
        return (EcoWriteTask) keylines.get(focalStart);
    }

    public EcoWriteTask getLastFocalKeyline() {
        return (EcoWriteTask) keylines.get(focalEnd);
    }
}
