// Stand-in for ExoPlayer's internal component listener (not served here; the decompiled code names it app.media.BindEmailStore): called members only.
package app.media;

public class BindEmailStore {
    public ImageInfo player;
}
