// Stand-in for CameraX's LiveData observable (not served here; the decompiled code names it app.work.WorkItem): called members only.
package app.work;

public class WorkItem {
    public Object observable;
}
