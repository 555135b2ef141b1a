// Stand-in for ExoPlayer's player (not served here; metadata.MetadataRenderer names it playback.ExoPlayerImpl): called members only.
package playback;

import mediautil.ListenerQueue;

public class ExoPlayerImpl {
    public MediaMetadata mediaMetadata;
    public MediaMetadata currentMediaMetadata;
    public final ListenerQueue listeners = new ListenerQueue();

    public MediaMetadata buildMediaMetadata() {
        return mediaMetadata;
    }
}
