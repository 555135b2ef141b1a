// Stand-in for an internal animation helper of the Mintegral SDK (not served here), under the obfuscated name the first commit calls (AnimatorUpdateHandler kinds 8-11): called members only, no-op.
package com.mbridge.msdk.config.component.animation;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class b_2 {
    public static void b(GradientDrawable drawable, ValueAnimator animator) {}

    public static void c(View view, ValueAnimator animator) {}

    public static void d(ImageView view, ValueAnimator animator) {}

    public static void e(TextView view, ValueAnimator animator) {}
}
