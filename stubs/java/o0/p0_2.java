// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: pending entries grouped by key): called members only.
package o0;

public class p0_2 {
    public java.util.List<Object> a = new java.util.ArrayList<>();
}
