// Stand-in for kotlinx.serialization's enum serializer (internal there), under the obfuscated name the first commit calls (app.steps.DeferredCallDispatcher): its values b and descriptor c.
package mb;

public class a_2 {
    public Object b;
    public Object c;
}
