/*
 * Supplies the pages of a ViewPager2 under HealthTabsFragment. The page list is fixed at
 * construction: the SettingsProvider with code 19 is always first, 20 is added when heart rate
 * support is enabled and 21 when alarm support is enabled.
 */
package app.steps;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.android.core.alarm.AlarmSupport;
import com.android.core.heartrate.HeartrateSupport;

import app.invite.SettingsProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function0;

public final class StepsPagerAdapter extends FragmentStateAdapter {
    /**
     * Positions shift with the enabled features: with heart rate off and alarm on, position 1 is
     * code 21.
     */
    public final List<Object> pages;

    public StepsPagerAdapter(HealthTabsFragment healthTabsFragment) {
        super(healthTabsFragment.getChildFragmentManager(), healthTabsFragment.getLifecycle());
        List<Object> list = new ArrayList<>();
        list.add(new SettingsProvider(19));
        if (HeartrateSupport.INSTANCE.isEnabled()) {
            list.add(new SettingsProvider(20));
        }
        if (AlarmSupport.INSTANCE.isEnabled()) {
            list.add(new SettingsProvider(21));
        }
        this.pages = Collections.unmodifiableList(list);
    }

    @Override
    public final Fragment createFragment(int position) {
        Object obj = this.pages.get(position);
        // Each entry must be a Function0 that returns a Fragment; it is invoked again on every
        // createFragment call.
        return (Fragment) ((Function0<?>) obj).invoke();
    }

    @Override
    public final int getItemCount() {
        return this.pages.size();
    }
}
