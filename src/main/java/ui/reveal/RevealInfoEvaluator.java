/*
 * Interpolates reveal geometry for animators by blending center and radius linearly between start
 * and end values. It returns one reused instance instead of allocating a new RevealInfo each
 * frame.
 */
package ui.reveal;

import android.animation.TypeEvaluator;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import com.google.android.material.math.MathUtils;

public final class RevealInfoEvaluator implements TypeEvaluator {

    public static final RevealInfoEvaluator INSTANCE = new RevealInfoEvaluator();

    public final RevealInfo scratchInfo = new RevealInfo(0f, 0f, 0f);

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        RevealInfo startInfo = (RevealInfo) startValue;
        RevealInfo endInfo = (RevealInfo) endValue;
        float centerX = MathUtils.lerp(startInfo.centerX, endInfo.centerX, fraction);
        float centerY = MathUtils.lerp(startInfo.centerY, endInfo.centerY, fraction);
        // lerp gives start + fraction × (end - start): a radius from 0 to 100 at fraction 0.25
        // gives 25.
        float radius = MathUtils.lerp(startInfo.radius, endInfo.radius, fraction);

        // The same instance is reused for every frame.
        RevealInfo scratch = scratchInfo;
        scratch.centerX = centerX;
        scratch.centerY = centerY;
        scratch.radius = radius;
        // A caller that keeps a result must copy it, since the next evaluate overwrites it.
        // Sharing INSTANCE across concurrent animations would mix their values.
        return scratch;
    }
}
