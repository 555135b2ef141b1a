// Stand-in for ExoPlayer's DefaultTimeBar (ExoPlayer is not in this build), under the obfuscated
// member names the first commit calls: its scrubber scale (F) and its seek bounds (a).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class DefaultTimeBar extends View {
    public final Rect a = new Rect();
    public float F = 1f;

    public DefaultTimeBar(Context context) {
        super(context);
    }
}
