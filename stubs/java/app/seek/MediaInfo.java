// Stand-in for ExoPlayer's seek map (not served here; the decompiled code names it app.seek.MediaInfo): called members only.
package app.seek;

public interface MediaInfo {
    long getDurationUs();

    boolean isSeekable();
}
