// Stand-in for a future's completer (CameraX's copy; TaskRunnable kinds 11 and 15 name it completion.Completer): called members only, no-op.
package completion;

public class Completer<T> {
    public boolean set(T value) {
        return false;
    }
}
