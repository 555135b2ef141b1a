package app.ads;

public final class PendingState extends AbstractState {
    /**
     * Two separate shared instances, told apart only by the field holding them.
     */
    public static final PendingState pendingA = new PendingState();
    public static final PendingState pendingB = new PendingState();
}
