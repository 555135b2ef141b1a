// Stand-in for ExoPlayer's playback exception (not served here; the decompiled code names it app.playback.PlaybackException).
package app.playback;

public class PlaybackException extends Exception {
}
