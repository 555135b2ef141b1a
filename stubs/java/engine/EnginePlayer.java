// Stand-in for ExoPlayer's player implementation (not served here; TaskRunnable kind 18 names it engine.EnginePlayer): called members only, no-op.
package engine;

import java.util.ArrayList;
import java.util.List;

public class EnginePlayer {
    public int pendingOperationAcks;
    public int pendingDiscontinuityReason;
    public boolean pendingDiscontinuity;
    public PlaybackState playbackInfo;
    public int maskingWindowIndex;
    public long maskingWindowPositionMs;
    public final List<Object> mediaSourceHolderSnapshots = new ArrayList<>();
    public final PlaybackState.Period period = new PlaybackState.Period();

    public void updatePlaybackInfo(PlaybackState playbackInfo, int timelineChangeReason, boolean positionDiscontinuity,
            int positionDiscontinuityReason, long discontinuityWindowStartPositionUs, int ignored) {
    }
}
