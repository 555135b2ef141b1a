// Stand-in for ExoPlayer's playback speed menu of StyledPlayerControlView (ExoPlayer is not in this
// build): the speeds it offers, the one selected, and the control view it belongs to.
package app.player;

import com.google.android.exoplayer2.ui.StyledPlayerControlView;

public class PlayerSpeedMenu {
    public final StyledPlayerControlView playerView;
    public final float[] speeds;
    public int selectedIndex;

    public PlayerSpeedMenu(StyledPlayerControlView playerView, float[] speeds) {
        this.playerView = playerView;
        this.speeds = speeds;
    }
}
