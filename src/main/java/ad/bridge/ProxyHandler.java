/*
 * Invocation handler for dynamic proxies that wraps one object. A call to the marker method named
 * KEY returns the wrapped object, and every other call is first reported to the InvocationListener
 * and then forwarded to that object. With nothing wrapped, only methods declared by Object are
 * served; they run on the handler itself, after proxy arguments have been swapped for their
 * handlers.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import listeners.InvocationListener;

public final class ProxyHandler implements InvocationHandler {
    /**
     * The marker method name is matched by hash first and then by equals.
     */
    public static final String KEY = StringFog.decrypt("", "");

    public final InvocationListener listener;
    public final Object obj;

    public ProxyHandler(Object obj, InvocationListener invocationListener) {
        this.obj = obj;
        this.listener = invocationListener;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr)
            throws IllegalAccessException, InvocationTargetException {
        Object obj2;
        // obj3 is the wrapped instance, while the obj parameter is the proxy the call arrived on.
        Object obj3 = this.obj;
        // The marker method hands out the wrapped object.
        if (method.getName().hashCode() == 1622498214 && method.getName().equals(KEY)) {
            try {
                if (method.getName().hashCode() != 1622498214
                        || !method.getName().equals(KEY)) {
                    return null;
                }
                return obj3;
            } catch (Throwable th2) {
                StringUtils.logThrowable(StringFog.decrypt("", ""),
                        StringFog.decrypt("", "") + method.getName(), th2, true);
                return null;
            }
        }
        // Listener failures are logged and do not stop the call from being forwarded.
        try {
            this.listener.onInvoke(obj, method, objArr);
        } catch (Throwable th3) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringFog.decrypt("", ""));
            if (obj3 != null) {
                obj2 = obj3.toString();
            } else {
                obj2 = StringFog.decrypt("", "");
            }
            sb.append(obj2);
            sb.append(StringFog.decrypt("", ""));
            sb.append(method.getName());
            StringUtils.logThrowable(StringFog.decrypt("", ""), sb.toString(), th3, true);
        }
        if (obj3 != null) {
            // Method.invoke wraps an exception from the target in InvocationTargetException, which
            // the proxy's caller receives as UndeclaredThrowableException unless the interface
            // method declares it.
            return method.invoke(obj3, objArr);
        }
        Class<?> declaringClass = method.getDeclaringClass();
        // With nothing wrapped, a non-Object method returns null, and for a primitive return type
        // the proxy then throws NullPointerException.
        if (!Object.class.equals(declaringClass)) {
            return null;
        }
        // Proxy arguments are passed on as their invocation handlers.
        if (objArr != null) {
            try {
                ArrayList arrayList2 = new ArrayList();
                for (Object obj5 : objArr) {
                    Object argument;
                    // Unwrapping lets equals with another proxy compare this handler with that
                    // proxy's handler; a null argument makes getClass throw, and the original
                    // array is then kept.
                    if (Proxy.isProxyClass(obj5.getClass())) {
                        argument = Proxy.getInvocationHandler(obj5);
                    } else {
                        argument = obj5;
                    }
                    arrayList2.add(argument);
                }
                objArr = arrayList2.toArray();
            } catch (Throwable th4) {
                StringUtils.logThrowable(StringFog.decrypt("", ""),
                        StringFog.decrypt("", ""), th4, true);
            }
        }
        // Object's methods run on the handler itself, so hashCode, toString and equals reflect
        // this ProxyHandler instance.
        return method.invoke(this, objArr);
    }
}
