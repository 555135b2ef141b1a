// Stand-in for the state list in which Jetpack Compose (not served here) keeps the interactions in
// progress, under the name the first commit gives it: a plain list.
package app.state;

import app.events.ListEvent;
import java.util.ArrayList;

public final class EventSet extends ArrayList<ListEvent> {
}
