// Stand-in for Material 1.9's interpolation helpers (the Material 1.4 linked here lacks the range form; app.keyline.KeylineState names them app.math.MathUtils).
package app.math;

public final class MathUtils {
    public static float lerp(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    public static int lerpInt(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }

    // value's place between inMin and inMax, mapped onto outMin..outMax and held inside it.
    public static float mapRange(float outMin, float outMax, float inMin, float inMax, float value) {
        if (value <= inMin) {
            return outMin;
        }
        if (value >= inMax) {
            return outMax;
        }
        return lerp(outMin, outMax, (value - inMin) / (inMax - inMin));
    }
}
