// Stand-in for ExoPlayer's StyledPlayerControlView (ExoPlayer is not in this build), under the
// obfuscated member names the first commit calls: its settings popup (k) and its playback speed
// setter (b).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class StyledPlayerControlView extends FrameLayout {
    public final PopupWindow k;
    float playbackSpeed = 1f;

    public StyledPlayerControlView(Context context) {
        super(context);
        k = new PopupWindow(context);
    }

    public static void b(StyledPlayerControlView view, float speed) {
        view.playbackSpeed = speed;
    }
}
