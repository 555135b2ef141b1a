// Not a stand-in: an accessor for MaterialCalendar's day/year selector toggle (its month button's
// click), which the served Material library keeps package-private; ClickRouter's kind 27 is that
// click.
package com.google.android.material.datepicker;

public final class MaterialCalendarAccess {
    private MaterialCalendarAccess() {
    }

    public static void toggleVisibleSelector(MaterialCalendar<?> calendar) {
        calendar.toggleVisibleSelector();
    }
}
