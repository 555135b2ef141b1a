/*
 * Click handler on a report chart that moves the shown period by one step. Actions 0 to 4 select
 * day back, day forward, week back, week forward and month back; any other value, negatives
 * included, moves the month forward.
 */
package app.steps;

import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final BaseReportChartFragment owner;

    public ToolbarClickListener(BaseReportChartFragment baseReportChartFragment, int action) {
        this.action = action;
        this.owner = baseReportChartFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.owner.shiftDay(-1);
                return;
            case 1:
                this.owner.shiftDay(1);
                return;
            case 2:
                this.owner.shiftWeek(-1);
                return;
            case 3:
                this.owner.shiftWeek(1);
                return;
            case 4:
                this.owner.shiftMonth(-1);
                return;
            default:
                this.owner.shiftMonth(1);
                return;
        }
    }
}
