package app.steps.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.T_2;
import androidx.lifecycle.o_2;

import app.steps.CaloriesMetric;
import app.steps.DistanceMetric;
import app.steps.DurationMetric;
import app.steps.StepsMetric;

import pager.FragmentPagesAdapter;

/**
 * Four fixed tabs: 0 steps, 1 calories, 2 duration, 3 distance.
 */
public final class TabPagerAdapter extends FragmentPagesAdapter {
    @Override
    public final Fragment createFragment(int i) {
        if (i == 0) {
            return new StepsMetric();
        }
        if (i == 1) {
            return new CaloriesMetric();
        }
        if (i == 2) {
            return new DurationMetric();
        }
        if (i == 3) {
            return new DistanceMetric();
        }
        // Positions outside 0 to 3 get a new StepsMetric instead of failing.
        return new StepsMetric();
    }

    @Override
    public final int getItemCount() {
        // Must match the number of positions handled in createFragment.
        return 4;
    }

    public TabPagerAdapter(T_2 fragmentManager, o_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
