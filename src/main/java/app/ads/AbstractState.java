package app.ads;

/**
 * Base of the markers an ad show or load wait completes with.
 */
public abstract class AbstractState {
}
