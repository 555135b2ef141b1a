// Stand-in for an internal class of a bundled library (not callable here), under the obfuscated name the first commit calls (app.steps.ViewModelInitializer kind 2: one entry with its key a and object key b): called members only.
package o0;

public class U {
    public Object a;
    public Object b;
}
