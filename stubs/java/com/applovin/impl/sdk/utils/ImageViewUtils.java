// Stand-in for an internal class of the AppLovin SDK (not served here), under the name the first commit calls: called members only, no-op.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.applovin.impl.sdk.l_2;

public class ImageViewUtils {
    public static void e(l_2 sdk, Bitmap bitmap, ImageView imageView) {}
}
