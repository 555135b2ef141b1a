// Stand-in for ExoPlayer's media source holder (not served here; the decompiled code names it app.playback.GoalSelectionListener): called members only.
package app.playback;

public class GoalSelectionListener {
    public Timeline timeline;
}
