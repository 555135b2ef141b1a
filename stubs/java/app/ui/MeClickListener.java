// Stand-in for ExoPlayer's audio sink release state (not served here; the decompiled code names it app.ui.MeClickListener): called members only.
package app.ui;

import java.util.concurrent.ExecutorService;

public final class MeClickListener {
    public static final Object releaseLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;
}
