// Stand-in for ExoPlayer's analytics event lambda (not served here; TaskRunnable kind 21 names it engine.EngineEvent): a type only.
package engine;

public class EngineEvent {
    public EngineEvent(int kind) {
    }
}
