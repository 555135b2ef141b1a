// Stand-in for ExoPlayer's timeline (not served here; the decompiled code names it app.playback.Timeline): called members only.
package app.playback;

public interface Timeline {
    boolean isEmpty();

    void fillWindow(Object uid, TimelineWindow window);
}
