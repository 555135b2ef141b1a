/*
 * Holds one nullable TransitionFactory and gives the holder value equality. Two holders are equal
 * when both factories are null or equal, and the hash is the factory's hash, or 0 for null, so
 * equal holders always share a hash.
 */
package com.bumptech.glide;

import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Util;

public final class a_2 implements Cloneable {
    public TransitionFactory a;

    @Override
    public final a_2 clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same factory instance as
            // the original.
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean b(Object obj) {
        if (obj instanceof a_2) {
            a_2 other = (a_2) obj;
            return Util.bothNullOrEqual(a, other.a);
        }
        return false;
    }

    public final int c() {
        TransitionFactory value = a;
        if (value != null) {
            return value.hashCode();
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof a_2 && b(obj);
    }

    @Override
    public final int hashCode() {
        return c();
    }
}
