// Stand-in for Room's transaction executor (package-private in the served Room; the first commit names it androidx.room.D_2), for TaskRunnable kind 2: called members only, no-op.
package androidx.room;

public class D_2 {
    public void a() {
    }
}
