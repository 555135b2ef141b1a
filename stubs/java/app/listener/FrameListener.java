// Stand-in for a media-effect internal listener (not served here; the decompiled code names it app.listener.FrameListener): called members only.
package app.listener;

public class FrameListener {
    public FrameListener(int kind, Object owner, Object request) {
    }
}
