// Stand-in for ExoPlayer's timeline (not served here; TaskRunnable kind 18 names it timeline.MediaTimeline): a type only.
package timeline;

public class MediaTimeline {
}
