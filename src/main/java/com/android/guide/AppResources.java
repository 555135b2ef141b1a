/*
 * Holds integer identifiers for one drawable, two id entries and one layout in nested classes
 * shaped like an Android R class, so code can refer to them by name.
 */
package com.android.guide;

public final class AppResources {
    private AppResources() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int lib_guide_bg_tooltip = 2131231467;
    }

    public static final class id {
        private id() {
        }

        public static int scroll_guide_tip = 2131363042;
        public static int tv_guide_tip = 2131363324;
    }

    public static final class layout {
        private layout() {
        }

        public static int lib_guide_tooltip = 2131558629;
    }
}
