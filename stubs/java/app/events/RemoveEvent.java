// Stand-in for an interaction type of Jetpack Compose's foundation library (not served here), under the name the first commit gives it.
// key is the event that this one ends.
package app.events;

public final class RemoveEvent implements ListEvent {
    public final ListEvent key;

    public RemoveEvent(ListEvent key) {
        this.key = key;
    }
}
