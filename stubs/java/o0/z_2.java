// Stand-in for a callback of a bundled UI runtime (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): called members only.
package o0;

public interface z_2 {
    void v(Object element);
}
