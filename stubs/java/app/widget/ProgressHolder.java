// Stand-in for a library's holder of an animation view whose progress a flow drives (the library is
// not served here), under the name the first commit gives it.
package app.widget;

import com.airbnb.lottie.LottieAnimationView;

public final class ProgressHolder {
    public final LottieAnimationView view;

    public ProgressHolder(LottieAnimationView view) {
        this.view = view;
    }
}
