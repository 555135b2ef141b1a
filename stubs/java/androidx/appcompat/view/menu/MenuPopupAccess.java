// Not a stand-in: an accessor for members of the served AppCompat's menu popups (CascadingMenuPopup,
// StandardMenuPopup) that it keeps to its package; GlobalLayoutDispatcher's kinds 2 and 3 are those
// popups' global layout listeners.
package androidx.appcompat.view.menu;

import android.view.View;
import androidx.appcompat.widget.MenuPopupWindow;
import java.util.ArrayList;
import java.util.List;

public final class MenuPopupAccess {
    private MenuPopupAccess() {
    }

    /** The windows of a cascading popup's open menus, outermost first. */
    public static List<MenuPopupWindow> showingWindows(ShowableListMenu popup) throws ReflectiveOperationException {
        List<MenuPopupWindow> windows = new ArrayList<>();
        for (Object info : ((CascadingMenuPopup) popup).mShowingMenus) {
            // The menu info class is private to the popup; its window field is read reflectively.
            java.lang.reflect.Field window = info.getClass().getField("window");
            window.setAccessible(true);
            windows.add((MenuPopupWindow) window.get(info));
        }
        return windows;
    }

    /** The window of a single-level popup. */
    public static MenuPopupWindow window(ShowableListMenu popup) {
        return ((StandardMenuPopup) popup).mPopup;
    }

    /** The view the popup was shown from. */
    public static View shownAnchor(ShowableListMenu popup) {
        return popup instanceof CascadingMenuPopup
                ? ((CascadingMenuPopup) popup).mShownAnchorView
                : ((StandardMenuPopup) popup).mShownAnchorView;
    }
}
