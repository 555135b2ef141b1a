// Stand-in for a composition of a bundled UI tooling library (not served here), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): an empty composition.
package z0;

public class c_2 {
    public Composition a = new Composition();

    public static class Composition {
        public boolean B;
        public Table c = new Table();

        public Object E() { return java.util.Collections.emptyList(); }
    }

    public static class Table {
        public int b;

        public Reader c() { return new Reader(); }
    }

    public static class Reader {
        public int[] b = new int[0];
        public int c;
        public int e;

        public boolean l(int group) { return false; }

        public Object n(int group) { return null; }

        public Object h(int group, int slot) { return null; }

        public void c() {}
    }
}
