// Stand-in for ExoPlayer's player component listener (not served here; TaskRunnable kind 21 names it engine.EngineComponentListener): called members only.
package engine;

import player.ComponentListener;

public class EngineComponentListener {
    public ComponentListener.Player player;
}
