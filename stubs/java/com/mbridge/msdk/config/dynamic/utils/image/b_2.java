// Stand-in for an internal class of the Mintegral SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.mbridge.msdk.config.dynamic.utils.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class b_2 {
    public static void b(Bitmap[] bitmaps, ImageView view) {}

    public static void i(ImageView view, com.mbridge.msdk.video.dynview.shape.a_2 shape) {}
}
