/*
 * Routes clicks on BloodOxygenTabFragment views to one of four static fragment handlers, picked by
 * the mode set at construction.
 */
package com.android.heartrate;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final int mode;

    public final BloodOxygenTabFragment fragment;

    public TabClickListener(final BloodOxygenTabFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                BloodOxygenTabFragment.onMeasureClick(this.fragment, view);
                return;
            case 1:
                BloodOxygenTabFragment.onManualMeasureClick(this.fragment, view);
                return;
            case 2:
                BloodOxygenTabFragment.onSettingsClick(this.fragment, view);
                return;
        }
        // Reached only when mode is none of 0, 1 or 2, because each case returns. So 3 and any
        // other value go to onViewAllClick.
        BloodOxygenTabFragment.onViewAllClick(this.fragment, view);
    }
}
