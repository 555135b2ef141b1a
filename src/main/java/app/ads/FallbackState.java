/*
 * Supplies one shared FallbackState, an AbstractState subclass with no fields of its own.
 */
package app.ads;

public final class FallbackState extends AbstractState {
    public static final FallbackState instance = new FallbackState();
}
