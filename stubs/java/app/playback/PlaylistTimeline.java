// Stand-in for ExoPlayer's playlist timeline (not served here; the decompiled code names it app.playback.PlaylistTimeline): called members only.
package app.playback;

public abstract class PlaylistTimeline implements Timeline {
    public Timeline[] timelines;
}
