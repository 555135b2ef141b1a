// Stand-in for an ExoPlayer analytics event (not served here; the decompiled code names it app.player.PlayerEvent): called members only.
package app.player;

public class PlayerEvent {
    public PlayerEvent(int kind) {
    }
}
