/*
 * Holds no members and cannot be instantiated.
 */
package com.android.core;

public final class ResourceIds {
    private ResourceIds() {

    }
}
