// Stand-in for a Vungle SDK internal lazy value (not served here; the decompiled code names it app.lazy.LazyValue): a type only.
package app.lazy;

public interface LazyValue {
}
