/*
 * Stores a delegate and, depending on the constructor, either a ConcurrentHashMap in placeholder
 * or an ArrayList in items. The other field and current start null.
 */
package com.unity3d.scar.adapter.common;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ScarAdapterBase implements AdapterContract {
    /**
     * Fields are typed Object, so readers must cast them to the concrete map or list.
     */
    public Object current;
    public final Object delegate;
    public Object items;
    public Object placeholder;

    public ScarAdapterBase(AdapterDelegate delegate) {
        this.placeholder = new ConcurrentHashMap();
        this.delegate = delegate;
    }

    public ScarAdapterBase(MediaBrowserServiceCompat delegate) {
        this.delegate = delegate;
        this.items = new ArrayList<>();
    }
}
