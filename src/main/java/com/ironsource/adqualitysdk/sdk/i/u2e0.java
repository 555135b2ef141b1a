/*
 * Broadcast receiver that registers itself for one action as soon as it is constructed and posts
 * each broadcast to MainThreadDispatcher as an AsyncActionTask. It keeps a set of NetworkListener
 * objects and a flag b. b is read under the instance lock, and a() copies the set under that lock.
 * The static c() reports whether the given context's active network is connected and logs the
 * network type when it is.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ad.bridge.AsyncActionTask;
import ad.bridge.Logger;
import ad.bridge.MainThreadDispatcher;
import ad.bridge.NetworkListener;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.HashSet;

public final class u2e0 extends BroadcastReceiver {
    public static final String d = StringFog.decrypt("", "");
    public final HashSet<NetworkListener> c = new HashSet<>();

    public boolean b = false;

    public final Context a;

    public u2e0(Context context) {
        // Registering on the application context ties the receiver to the application rather than
        // to the Context passed in.
        this.a = context.getApplicationContext();

        Logger.debug(d, StringFog.decrypt("", ""));
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringFog.decrypt("", ""));
        a.registerReceiver(this, filter);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        MainThreadDispatcher.post(new AsyncActionTask(this, intent, context, 4));
    }

    public final synchronized boolean b() {
        return b;
    }

    public final void a() {
        HashSet<NetworkListener> listenerSet;

        synchronized (u2e0.this) {
            // Copying under the lock lets the loop walk the listeners without holding it.
            listenerSet = new HashSet<>(c);
        }

        // Only verifies that every registered listener is non-null
        for (NetworkListener listener : listenerSet) {
            listener.getClass();
        }
    }

    public static boolean c(u2e0 stateReceiver, Context context) {
        NetworkInfo info;
        // A null context yields no network info, so the method returns false.
        if (context != null) {
            ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(StringFog.decrypt("", "")));
            info = manager.getActiveNetworkInfo();
        } else {
            info = null;
        }

        if (info != null && info.isConnected()) {
            String message = StringFog.decrypt("", "") + info.getTypeName() + StringFog.decrypt("", "");
            Logger.info(d, message);
            return true;
        }

        return false;
    }
}
