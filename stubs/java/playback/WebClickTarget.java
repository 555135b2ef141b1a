// Stand-in for ExoPlayer's media metadata builder (not served here; metadata names it playback.WebClickTarget): a bare type.
package playback;

public class WebClickTarget {
}
