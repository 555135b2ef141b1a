// Stand-in for an interaction type of Jetpack Compose's foundation library (not served here), under the name the first commit gives it.
// key is the event that this one ends.
package app.events;

public final class RemoveGroupEvent implements ListEvent {
    public final ListEvent key;

    public RemoveGroupEvent(ListEvent key) {
        this.key = key;
    }
}
