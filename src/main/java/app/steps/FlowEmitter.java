/*
 * Collects flow values and routes them by kind. Kind 0 refreshes a CoinFragment's cashout share
 * section, kind 1 pushes a float into a ProgressHolder's view as progress, and any other kind
 * applies list events to an EventSet. The target's runtime type must match the kind, or the cast
 * throws ClassCastException.
 */
package app.steps;

import app.events.AddEvent;
import app.events.AddGroupEvent;
import app.events.AddTagEvent;
import app.events.ListEvent;
import app.events.RemoveEvent;
import app.events.RemoveGroupEvent;
import app.events.RemoveKeyEvent;
import app.events.RemoveTagEvent;
import app.state.EventSet;
import app.widget.ProgressHolder;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitter implements FlowCollector {
    public final Object target;
    public final int kind;

    public FlowEmitter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ((CoinFragment) this.target).updateCashoutShareSection();
                return Unit.INSTANCE;
            case 1:
                // Any Number is accepted and turned into a float before being set as progress.
                float floatValue = ((Number) obj).floatValue();
                ((ProgressHolder) this.target).view.setProgress(floatValue);
                return Unit.INSTANCE;
            default:
                // Add events are stored whole while remove events pass only their key; a ListEvent
                // of any other subclass is ignored.
                ListEvent listEvent = (ListEvent) obj;
                if (listEvent instanceof AddEvent) {
                    ((EventSet) this.target).add(listEvent);
                } else if (listEvent instanceof RemoveEvent) {
                    ((EventSet) this.target).remove(((RemoveEvent) listEvent).key);
                } else if (listEvent instanceof AddGroupEvent) {
                    ((EventSet) this.target).add(listEvent);
                } else if (listEvent instanceof RemoveGroupEvent) {
                    ((EventSet) this.target).remove(((RemoveGroupEvent) listEvent).key);
                } else if (listEvent instanceof AddTagEvent) {
                    ((EventSet) this.target).add(listEvent);
                } else if (listEvent instanceof RemoveTagEvent) {
                    ((EventSet) this.target).remove(((RemoveTagEvent) listEvent).key);
                } else if (listEvent instanceof RemoveKeyEvent) {
                    ((EventSet) this.target).remove(((RemoveKeyEvent) listEvent).key);
                }
                return Unit.INSTANCE;
        }
    }
}
