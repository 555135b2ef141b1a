package app.steps;

import androidx.fragment.app.Fragment;

import com.android.core.alarm.AlarmSupport;
import com.android.core.heartrate.HeartrateSupport;

import app.adapter.FragmentStateAdapterBase;
import app.collections.PageList;
import app.function.Action;
import app.invite.SettingsProvider;
import app.util.ArrayUtils;

public final class StepsPagerAdapter extends FragmentStateAdapterBase {
    public final PageList pages;

    /**
     * The page list is fixed at construction. The first page is always present, and the others
     * appear only if their feature was enabled then, so positions shift when one is off.
     */
    public StepsPagerAdapter(HealthTabsFragment healthTabsFragment) {
        super(healthTabsFragment.getChildFragmentManager(), healthTabsFragment.getLifecycle());
        PageList list = ArrayUtils.newList();
        list.add(new SettingsProvider(19));
        if (HeartrateSupport.INSTANCE.isEnabled()) {
            list.add(new SettingsProvider(20));
        }
        if (AlarmSupport.INSTANCE.isEnabled()) {
            list.add(new SettingsProvider(21));
        }
        this.pages = ArrayUtils.freeze(list);
    }

    @Override // app.adapter.FragmentStateAdapterBase
    public final Fragment createFragment(int position) {
        Object obj = this.pages.get(position);
        return (Fragment) ((Action) obj).invoke();
    }

    @Override // app.adapter.FragmentStateAdapterBase
    public final int getItemCount() {
        return this.pages.size();
    }
}
