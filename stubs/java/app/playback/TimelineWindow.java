// Stand-in for ExoPlayer's timeline window (not served here; the decompiled code names it app.playback.TimelineWindow): called members only.
package app.playback;

public class TimelineWindow {
    public long positionOffset;
}
