// Stand-in for ExoPlayer's media metadata (not served here; metadata.MetadataRenderer names it playback.MediaMetadata): called members only.
package playback;

public class MediaMetadata {
    public MediaMetadata(WebClickTarget builder) {
    }

    public WebClickTarget buildUpon() {
        return new WebClickTarget();
    }
}
