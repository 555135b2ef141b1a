/*
 * Handles a tap on a step goal option. It first marks the option at the stored position as
 * selected in the adapter, then passes the option's step value to the adapter's listener. Both
 * type branches do the same thing.
 */
package app.reward.ui;

import android.view.View;

import com.hs.steps.model.StepGoalItem;

public final class StepGoalClickListener implements View.OnClickListener {
    public final int type;
    public final StepGoalAdapter adapter;
    public final int position;
    public final StepGoalItem item;

    public StepGoalClickListener(StepGoalAdapter adapter, int position, StepGoalItem item, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // selectItem runs before the listener, so any state it changes is already set when
                // the listener is invoked.
                adapter.selectItem(position);
                // The step is kept as an Integer and passed on as is, so no unboxing happens here.
                Integer step = item.getStep();
                adapter.listener.invoke(step);
                break;
            }
            default: {
                adapter.selectItem(position);
                Integer step = item.getStep();
                adapter.listener.invoke(step);
                break;
            }
        }
    }
}
