/*
 * Supplies four ViewPager2 pages, one fragment per metric: steps, calories, duration and distance
 * at positions 0 to 3. FragmentStateAdapter calls createFragment for each page it needs, and
 * getItemCount limits the positions.
 */
package app.steps.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.steps.CaloriesMetric;
import app.steps.DistanceMetric;
import app.steps.DurationMetric;
import app.steps.StepsMetric;

public final class TabPagerAdapter extends FragmentStateAdapter {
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
        // Any position outside 0..3 falls back to a new StepsMetric. Because getItemCount returns
        // 4, the pager does not ask for such positions.
        return new StepsMetric();
    }

    @Override
    public final int getItemCount() {
        return 4;
    }

    public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
