// Stand-in for Compose's Rect factory (Compose is not in this build), under the obfuscated name in Glide's package that ui.painter.Painter calls: the rectangle at an offset with a size.
package com.bumptech.glide;

import android.graphics.RectF;

import F0.f_2;

public final class c_2 {
    public static RectF G(long offset, long size) {
        float left = f_2.d(offset);
        float top = f_2.b(offset);
        return new RectF(left, top, left + f_2.d(size), top + f_2.b(size));
    }
}
