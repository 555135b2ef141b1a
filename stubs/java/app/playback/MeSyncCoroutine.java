// Stand-in for ExoPlayer's player implementation (not served here; the decompiled code names it app.playback.MeSyncCoroutine): called members only.
package app.playback;

import app.player.AdLoadResult;
import java.util.ArrayList;
import java.util.List;

public abstract class MeSyncCoroutine {
    public int pendingUpdateCount;
    public int pendingReason;
    public boolean hasPendingReason;
    public int changeReason;
    public MediaPeriodInfo currentInfo;
    public int maskingIndex;
    public long maskingPosition;
    public final List holders = new ArrayList();
    public final TimelineWindow window = new TimelineWindow();
    public AdLoadResult analytics;

    public abstract void applyUpdate(MediaPeriodInfo info, int timelineChangeReason, int playWhenReadyChangeReason, boolean seekProcessed,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityPosition, int mediaItemIndex, boolean repeatCurrent);
}
