/*
 * Registers a broadcast receiver for a filter and returns whatever Context.registerReceiver
 * returns, using the overload with a flags argument when zan.zaa() returns true.
 */
package com.google.android.gms.internal.base;

import resolvers.ColorResolver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public final class zao extends ColorResolver {
    @ResultIgnorabilityUnspecified
    @Nullable
    @Deprecated
    public static Intent zaa(Context context, @Nullable BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (zan.zaa()) {
            // zan.zaa() is called a second time to pick the flags: 2 when that call returns true,
            // 0 otherwise. With a null receiver, registerReceiver registers nothing and only
            // returns the current matching sticky intent, or null.
            return context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2);
        }
        return context.registerReceiver(broadcastReceiver, intentFilter);
    }
}
