/*
 * Turns each bar entry into a rectangle stored as four floats (left, top, right, bottom) in a flat
 * array. The cursor is then reset, so the next build overwrites from index 0.
 */
package ui.chart;

import chartdata.BarDataSet;
import chartdata.ChartEntry;
import chartdata.ChartEntryBase;

public class QuadBatch {

    public final float[] vertices;
    public int cursor = 0;
    public float lineWidth;

    /**
     * entryCount is the float count, so it must allow four floats per non-null entry or addQuad
     * runs past the array.
     */
    public QuadBatch(int entryCount, boolean dashedBorder) {
        this.vertices = new float[entryCount];
        this.lineWidth = 1.0f;
    }

    // Appends one rectangle as four consecutive floats.
    public final void addQuad(float left, float top, float right, float bottom) {
        vertices[cursor++] = left;
        vertices[cursor++] = top;
        vertices[cursor++] = right;
        vertices[cursor++] = bottom;
    }

    public void buildQuads(BarDataSet dataSet) {
        float size = dataSet.entries.size() * 1.0f;
        float halfWidth = lineWidth / 2.0f;
        for (int i = 0; i < size; i++) {
            ChartEntryBase entry = (ChartEntry) dataSet.getEntry(i);
            // Null entries add no quad, so later quads shift down rather than leaving gaps.
            if (entry != null) {
                float value = entry.y;
                float x = entry.x;
                float left = x - halfWidth;
                float right = x + halfWidth;
                // The rectangle spans from zero to the value: x=3, y=-2 and lineWidth 1 give left
                // 2.5, top 0, right 3.5, bottom -2.
                float pos = value >= 0.0f ? value : 0.0f;
                float neg = value <= 0.0f ? value : 0.0f;
                if (pos > 0.0f) pos *= 1.0f;
                else neg *= 1.0f;
                addQuad(left, pos, right, neg);
            }
        }
        cursor = 0;
    }
}
