// Stand-in for CameraX's LiveData observer adapter (not served here; the decompiled code names it app.camera.Tracker): called members only.
package app.camera;

import androidx.lifecycle.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Tracker implements Observer<Holder> {
    public final AtomicBoolean active = new AtomicBoolean(true);
    public DataObserver observer;

    public interface DataObserver {
        void deliver(ResultItem item);
    }
}
