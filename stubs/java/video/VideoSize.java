// Stand-in for ExoPlayer's video size (not served here; TaskRunnable kind 8 names it video.VideoSize): a type only.
package video;

public class VideoSize {
}
