// Stand-in for ExoPlayer's metadata output (not served here; metadata.MetadataRenderer names it playback.DialogDismissAction): called members only.
package playback;

public class DialogDismissAction {
    public ExoPlayerImpl player;
}
