// Stand-in for ExoPlayer's playback exception (not served here; TaskRunnable kind 19 names it engine.PlaybackFailure): a type only.
package engine;

public class PlaybackFailure extends Exception {
}
