// Not a stand-in: an accessor for members of the served AppCompat's ActivityChooserView and
// AppCompatSpinner (and its dropdown) that it keeps to its package; GlobalLayoutDispatcher's kinds 4,
// 5 and its last branch are their global layout listeners.
package androidx.appcompat.widget;

import android.view.View;
import androidx.core.view.ActionProvider;

public final class AppCompatWidgetAccess {
    private AppCompatWidgetAccess() {
    }

    public static ListPopupWindow getListPopupWindow(ActivityChooserView chooser) {
        return chooser.getListPopupWindow();
    }

    public static ActionProvider getProvider(ActivityChooserView chooser) {
        return chooser.mProvider;
    }

    public static boolean isPopupShowing(AppCompatSpinner spinner) {
        return spinner.getInternalPopup().isShowing();
    }

    public static void showPopup(AppCompatSpinner spinner, int textDirection, int textAlignment) {
        spinner.getInternalPopup().show(textDirection, textAlignment);
    }

    /** Whether the spinner's dropdown anchor is attached and at least partly on screen. */
    public static boolean isVisibleToUser(ListPopupWindow dropdown, View anchor) {
        return ((AppCompatSpinner.DropdownPopup) dropdown).isVisibleToUser(anchor);
    }

    public static void computeContentWidth(ListPopupWindow dropdown) {
        ((AppCompatSpinner.DropdownPopup) dropdown).computeContentWidth();
    }
}
