// Stand-in for an ExoPlayer internal listener (not served here; the decompiled code names it app.playback.DialogDismissAction): called members only.
package app.playback;

public class DialogDismissAction {
    public MeSyncCoroutine player;
}
