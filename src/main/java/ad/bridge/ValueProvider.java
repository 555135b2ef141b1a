/*
 * Single-method interface that supplies a value on demand as an untyped Object.
 */
package ad.bridge;

public interface ValueProvider {
    Object get();
}
