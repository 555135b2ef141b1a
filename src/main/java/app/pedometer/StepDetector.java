/*
 * Holds the sample buffers, smoothing history, bias offsets and timing fields for step detection,
 * all allocated with fixed sizes in the constructor.
 */
package app.pedometer;

import java.util.ArrayList;

public final class StepDetector {

    public final float[] rawSamples;
    public final float[] bias;
    public final float[] smoothed;
    public final float[][] windowHistory;
    public final float[] gravity;
    public int peakIndex;
    public long lastUpdateTime;
    public final float scale;
    public final ArrayList listeners;
    public long lastStepTime;

    public StepDetector() {
        this.rawSamples = new float[6];
        this.bias = new float[2];
        this.smoothed = new float[6];
        this.windowHistory = new float[][]{
                new float[6],
                new float[6]
        };
        this.gravity = new float[6];
        // -1 marks that no peak index has been recorded yet.
        this.peakIndex = -1;
        // scale is 0.5 × 480 = 240, and both biases derive from it: bias[0] = -(0.05098581 × 240)
        // ≈ -12.24 and bias[1] = -(0.016666668 × 240) = -4.0.
        this.scale = 0.5f * 480;
        float shapeScale = this.scale;
        this.bias[0] = -(0.05098581f * shapeScale);
        this.bias[1] = -(0.016666668f * shapeScale);
        this.listeners = new ArrayList();
    }

}
