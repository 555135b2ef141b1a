/*
 * Broadcast receiver that forwards each intent along one of two paths fixed at construction by a.
 * When a is true, it filters the stored list through the ActionDispatcher, using this receiver,
 * the context and the intent, and passes the result to the DispatchHub with the stored Scope and
 * its root. Otherwise it hands the same three values to MainThreadDispatcher as an
 * AsyncActionTask. Any Throwable is caught and logged under the logger's session key together with
 * the hub's name.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ad.bridge.ActionDispatcher;
import ad.bridge.AdEventBridge;
import ad.bridge.AsyncActionTask;
import ad.bridge.DispatchHub;
import ad.bridge.MainThreadDispatcher;
import ad.bridge.Scope;
import ad.bridge.StringUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

public final class u2174 extends BroadcastReceiver {

    public final boolean a;
    public final ActionDispatcher f;
    public final List e;

    public final DispatchHub b;
    public final AdEventBridge d;
    public final Scope c;

    public u2174(
        ActionDispatcher dispatcher,
        DispatchHub sender,
        AdEventBridge logger,
        Scope request,
        List filters,
        boolean async
    ) {
        this.f = dispatcher;
        this.a = async;
        this.b = sender;
        this.c = request;
        this.d = logger;
        this.e = filters;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final AdEventBridge logger = this.d;
        final DispatchHub sender = this.b;

        try {
            if (a) {
                Scope request = this.c;
                ArrayList list = ActionDispatcher.filterList(f, e, new Object[]{u2174.this, context, intent});
                // getClass throws NullPointerException if the hub is null, and the catch below
                // logs it.
                sender.getClass();
                sender.dispatch(request, request.root, logger, list);
                return;
            }

            MainThreadDispatcher.execute(new AsyncActionTask(u2174.this, context, intent, 19));
        } catch (Throwable e) {
            StringUtils.logError(logger.getSessionKey(), StringFog.decrypt("", "") + sender.name, e, false);
        }
    }
}
