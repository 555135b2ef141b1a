// Stand-in for ExoPlayer's condition variable that an audio track release opens (not served here; the decompiled code names it app.callback.ResourceHandle): called members only.
package app.callback;

public interface ResourceHandle {
    void signal();
}
