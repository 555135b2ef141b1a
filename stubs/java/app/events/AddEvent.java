// Stand-in for an interaction type of Jetpack Compose's foundation library (not served here), under the name the first commit gives it.
package app.events;

public final class AddEvent implements ListEvent {
}
