/*
 * Builds the same per-entry bar rectangles as QuadBatch, but stores each one's values as bottom,
 * right, top, left.
 */
package ui.chart;

import chartdata.BarDataSet;
import chartdata.ChartEntry;
import chartdata.ChartEntryBase;

public final class ReversedQuadBatch extends QuadBatch {

    public ReversedQuadBatch(int entryCount, boolean solidFill) {
        super(entryCount, solidFill);
    }

    @Override
    public final void buildQuads(BarDataSet dataSet) {
        float size = dataSet.entries.size() * 1.0f;
        float halfWidth = this.lineWidth / 2.0f;
        for (int i = 0; i < size; i++) {
            ChartEntryBase entry = (ChartEntry) dataSet.getEntry(i);
            if (entry != null) {
                float value = entry.y;
                float x = entry.x;
                float left = x - halfWidth;
                float right = x + halfWidth;
                // For x=3, y=2 and lineWidth 1, pos is 2 and neg is 0, so the quad is stored as 0,
                // 3.5, 2, 2.5.
                float pos = value >= 0.0f ? value : 0.0f;
                float neg = value <= 0.0f ? value : 0.0f;
                if (pos > 0.0f) pos *= 1.0f;
                else neg *= 1.0f;
                // Same rectangle, with its four values written in reverse order.
                this.addQuad(neg, right, pos, left);
            }
        }
        // Resetting the cursor lets the next build start overwriting at index 0.
        this.cursor = 0;
    }
}
