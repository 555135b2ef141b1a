package com.bumptech.glide;

import I5.p_2;

public final class a_2 implements Cloneable {
    public G5.a_2 a;

    @Override
    public final a_2 clone() {
        try {
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable. It is rethrown unchecked
            // so callers need no handler.
            throw new RuntimeException(e);
        }
    }

    public final boolean b(Object obj) {
        if (obj instanceof a_2) {
            a_2 other = (a_2) obj;
            return p_2.b(a, other.a);
        }
        return false;
    }

    public final int c() {
        G5.a_2 value = a;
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
