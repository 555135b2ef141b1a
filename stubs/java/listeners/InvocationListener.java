// Stand-in for an internal interface of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: told of each call a proxy of a watched object receives.
package listeners;

public interface InvocationListener {
    void onInvoke(Object proxy, java.lang.reflect.Method method, Object[] args);
}
