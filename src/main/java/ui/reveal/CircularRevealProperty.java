/*
 * Exposes a widget's reveal info as an android.util.Property, so animators can read and write it
 * by name. Objects passed in must implement this package's CircularRevealWidget, or the casts
 * throw.
 */
package ui.reveal;

import android.util.Property;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class CircularRevealProperty extends Property {

    public static final CircularRevealProperty CIRCULAR_REVEAL = new CircularRevealProperty(RevealInfo.class, "circularReveal");

    public CircularRevealProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object widget) {
        CircularRevealWidget view = (CircularRevealWidget) widget;
        return view.getRevealInfo();
    }

    @Override
    public final void set(Object widget, Object value) {
        CircularRevealWidget view = (CircularRevealWidget) widget;
        RevealInfo info = (RevealInfo) value;
        view.setRevealInfo(info);
    }
}
