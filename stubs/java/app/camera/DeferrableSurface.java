// Stand-in for CameraX's deferrable surface (not served here; the decompiled code names it app.camera.DeferrableSurface): called members only.
package app.camera;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public Future terminationFuture;

    public void logCounts(int active, int total, String message) {
    }
}
