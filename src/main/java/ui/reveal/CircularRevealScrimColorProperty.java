/*
 * Exposes a widget's reveal scrim color as an android.util.Property with Integer values, so
 * animators can drive it; the target must implement CircularRevealWidget.
 */
package ui.reveal;

import android.util.Property;

public final class CircularRevealScrimColorProperty extends Property {

    public static final CircularRevealScrimColorProperty SCRIM_COLOR = new CircularRevealScrimColorProperty(Integer.class, "circularRevealScrimColor");

    public CircularRevealScrimColorProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object widget) {
        CircularRevealWidget view = (CircularRevealWidget) widget;
        return view.getCircularRevealScrimColor();
    }

    @Override
    public final void set(Object widget, Object value) {
        CircularRevealWidget view = (CircularRevealWidget) widget;
        // A null value throws on unboxing, and the widget receives a plain int color.
        int color = ((Integer) value).intValue();
        view.setCircularRevealScrimColor(color);
    }
}
