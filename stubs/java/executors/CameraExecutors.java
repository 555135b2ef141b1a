// Stand-in for CameraX's executors (internal; TaskRunnable kind 11 names it executors.CameraExecutors): runs each command in place.
package executors;

import java.util.concurrent.Executor;

public class CameraExecutors {
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
