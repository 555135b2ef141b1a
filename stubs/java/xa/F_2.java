// Stand-in for a URL of a bundled HTTP client (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): its text f and protocol name h.a_5.
package xa;

public class F_2 {
    public String f;
    public Protocol h;

    public static class Protocol {
        public String a_5;
    }
}
