/*
 * Defines thirteen shared PendingState objects, each a distinct instance of an AbstractState
 * subclass that has no fields of its own. Their public static final fields are the only handles to
 * them.
 */
package app.ads;

public final class PendingState extends AbstractState {
    /**
     * Separate shared instances, told apart only by the field holding them.
     */
    public static final PendingState pendingA = new PendingState();
    public static final PendingState pendingB = new PendingState();
    /**
     * closed and CLOSED are two separate objects whose names differ only in case, so a reference
     * to one is never the same object as the other.
     */
    public static final PendingState closed = new PendingState();
    public static final PendingState CLOSED = new PendingState();
    public static final PendingState DONE = new PendingState();
    public static final PendingState FAILED = new PendingState();
    public static final PendingState FINISHED = new PendingState();
    public static final PendingState TIMEOUT = new PendingState();
    public static final PendingState empty = new PendingState();
    public static final PendingState freed = new PendingState();
    public static final PendingState idle = new PendingState();
    public static final PendingState none = new PendingState();
    public static final PendingState notShown = new PendingState();
}
