// Stand-in for ExoPlayer's playlist timeline (not served here; TaskRunnable kind 18 names it engine.PlaylistTimeline): called members only.
package engine;

public abstract class PlaylistTimeline extends PlaybackState.Timeline {
    public Object[] timelines;
}
