// Stand-in for a media library's releasable resource (not served here; the decompiled code names it app.release.PendingRelease): called members only.
package app.release;

public interface PendingRelease {
    void release();
}
