// Stand-in for ExoPlayer's playback info update (not served here; the decompiled code names it app.playback.PositionUpdate): called members only.
package app.playback;

public class PositionUpdate {
    public int updateCount;
    public boolean hasReason;
    public int reason;
    public boolean hasChangeReason;
    public int changeReason;
    public MediaPeriodInfo info;
}
