/*
 * Wraps a source string in a new StringBuilder seeded with its contents.
 */
package com.iab.omid.library.vungle.internal;

public abstract class l_2 {
    public static StringBuilder a(String source) {
        return new StringBuilder(source);
    }
}
